/*
 * Reads binary values in sequence from a buffered stream that the project opens for a path and
 * file name. Multi-byte numbers are little-endian: readInt and readFloat build them byte by byte
 * through myReadByte, while readShort reads two bytes at once into a shared scratch array. The
 * array readers repeat a single-value reader num times. A read exception in myReadByte, readInt or
 * readFloat ends the process, while readString and readShort log it and return null or -1.
 */
package sumo.v3d.loader;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import sumo.logger.Logger;
import sumo.project.Project;
import sumo.v3d.math.Vec3f;

public class Binarystream {
	FileInputStream fstream=null;
	BufferedInputStream in;

	Binarystream(String path,String filename)
	{
		in=Project.getProject().getBufferedInputStream(path,filename);
    }
	
	/**
	 * Reads num bytes, then consumes one more byte, a terminator, which is kept out of the string;
	 * the bytes are decoded with the platform default charset.
	 */
	public String readString(int num)
	{
	    try
		{
	        byte[] b=new byte[num];
	        in.read(b, 0, num);
	        //cutoff 0 byte in string
	        myReadByte();
			return new String(b);		
		} catch (Exception e)
		{
			Logger.log(this.getClass(), e);
		}		
	    
		return null;
	}
	public float[] readFloatArray(int num)
	{
		float[] arr=new float[num];
		for(int i=0;i<num;i++)
			arr[i]=readFloat();
		return arr;
	}
	

	public int[] readIntArray(int num)
	{
		int[] arr=new int[num];
		for(int i=0;i<num;i++)
			arr[i]=readInt();
		return arr;
	}

	public short[] readShortArray(int num)
	{
		short[] arr=new short[num];
		for(int i=0;i<num;i++)
		{
			arr[i]=readShort();
		}
		return arr;
	}
	
	public byte[] readByteArray(int numElements)
	  {
	    byte[] arr=new byte[numElements];
	    for(int i=0;i<numElements;i++)
	    	arr[i]=myReadByte();
	    return arr;
	  }
	  
	Vec3f readVec3f()
	  {
	    // Java evaluates arguments left to right, so x, y and z are taken in stream order.
	    return new Vec3f(readFloat(), readFloat(), readFloat());
	  }

	byte readByte()
	  {
	    try
	    {
	      return myReadByte();
	    } catch (Exception e)
	    {
	    	Logger.log(this.getClass(), e);
	    }
	    return 0;
	  }

	public byte myReadByte()
	  {
		// At end of stream, read returns -1 and leaves b[0] at 0, so 0 is returned.
		byte[] b=new byte[1];
	    try
	    {
		    in.read(b);
	    } catch (Exception e)
	    {
	    	Logger.log(getClass(), e);
	    	System.exit(0);
	    	
	    }
	    return b[0];
	  }
	  int readInt()
	  {
		int p=0;
	    int s=0;
	    try
	    {
	      for (int j = 0; j < 32; j += 8)
	      {
	        // j takes 0, 8, 16, 24, so byte k lands at bits 8k: bytes 01 02 00 00 give 0x0201 =
	        // 513.
	        p = (myReadByte() & 0xFF) << j;
	        s |= p;
	      }		
	    }  
	    catch(Exception e)
	    {
	    	System.out.println("binarystream error...");
	    	Logger.log(this.getClass(), e);
	    	System.exit(0);	    	
	    }
	    return s;
	  }
	  
	  /**
	   * Scratch buffer reused by every readShort call.
	   */
	  byte[] arr=new byte[2];
	  
	// little-endian 16 bit value
	public short readShort()
	  {		
	    int s=0;
		try {
			// At the end of the stream there is no value: -1, as on an error.
			if (in.read(arr, 0, 2) == -1) return -1;
			int low = arr[0] & 0xFF;
			int high = arr[1] & 0xFF;
			// Bytes 34 12 give 0x1234; values above 0x7FFF turn negative in the cast to short.
			s = ((high << 8) | low);
		} catch (Exception e) {
			Logger.log(this.getClass(), e);
			return -1;
		}
		
	    return (short) s;
	  }

	public float readFloat()
	  {
		int p = 0;
	    int s = 0;
	    try
	    {
	      for (int j = 0; j < 32; j += 8)
	      {
	        p = (myReadByte() & 0xFF) << j;
	        s |= p;
	      }
	    }  
	    catch(Exception e)
	    {
	    	System.out.println("binarystream error...");
	    	System.exit(0);	    	
	    }
	    // Same byte order as readInt, with the bits then read as an IEEE float: bytes 00 00 80 3F
	    // give 0x3F800000, which is 1.0f.
	    return Float.intBitsToFloat(s);
	  }
}
