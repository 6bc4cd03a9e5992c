/*
 * Receives the outcome of an asynchronous ad load: the loaded ad, or a failure message.
 */
package app.ads;

public interface AdCallback {
	void onSuccess(Object ad);

	void onFailure(String ad);
}
