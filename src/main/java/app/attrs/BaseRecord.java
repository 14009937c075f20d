/*
 * Declares an empty abstract base class with no fields or methods.
 */
package app.attrs;

public abstract class BaseRecord {
}
