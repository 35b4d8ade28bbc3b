/*
 * Declares nothing, so an instance holds no data.
 */
package app.model;

public class Stub {

}
