/*
 * Stand-in for org.lwjgl.fmod3.FMODException, the error of the FMOD 3 binding of old LWJGL
 * versions, which no registry serves. Own code; the stand-in never throws it.
 */
package org.lwjgl.fmod3;

public class FMODException extends Exception {
}
