/*
 * Declares GLRectangle with no fields, constructors or methods of its own.
 */
package sumo.opengl;

public class GLRectangle {
}
