/*
 * Stand-in for org.jouvieje.bass.Bass of NativeBass, a Java binding of the native BASS audio
 * library, which no registry serves. Own code with only the members sumo.audio.AudioSysBASS calls,
 * so it compiles; nothing selects that audio system. Without the library there is no device and
 * no stream: every call fails or gives 0.
 */
package org.jouvieje.bass;

import java.nio.ByteBuffer;

import org.jouvieje.bass.structures.HSTREAM;

public class Bass {

	public static boolean BASS_Init(int device, int freq, int flags, Object win, Object clsid) {
		return false;
	}

	public static HSTREAM BASS_StreamCreateFile(boolean mem, String file, long offset, long length, int flags) {
		return null;
	}

	public static boolean BASS_ChannelPlay(int handle, boolean restart) {
		return false;
	}

	public static boolean BASS_ChannelStop(int handle) {
		return false;
	}

	public static long BASS_ChannelGetPosition(int handle, int mode) {
		return 0;
	}

	public static double BASS_ChannelBytes2Seconds(int handle, long pos) {
		return 0;
	}

	public static long BASS_ChannelSeconds2Bytes(int handle, double pos) {
		return 0;
	}

	public static boolean BASS_ChannelSetPosition(int handle, long pos, int mode) {
		return false;
	}

	public static int BASS_ChannelGetData(int handle, ByteBuffer buffer, int length) {
		return 0;
	}

}
