/*
 * Two-step loading contract: check canLoad for a request and its environment, then call load to
 * get a FutureResult.
 */
package ads.client;

public interface AdLoadStrategy<AdT> {

    boolean canLoad(
            RequestContext request,
            ResponseContext environment);

    FutureResult<AdT> load(
            RequestContext request,
            ResponseContext environment);

}
