/*
 * Empty class that declares no fields or methods and only has the default constructor.
 */
package app.guard;

public class Stub {
}
