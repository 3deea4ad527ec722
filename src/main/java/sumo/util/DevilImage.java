package sumo.util;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.devil.IL;
import org.lwjgl.devil.ILU;
import org.lwjgl.devil.ILUT;
import org.lwjgl.opengl.ARBTextureRectangle;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

import sumo.gui.dialogs.exceptionDialog;
import sumo.logger.Logger;

/**
 * Loads an image file through DevIL and uploads it as a rectangle texture. The size of the last
 * load stays in the static width and height.
 */
public class DevilImage{
	
	private static final int TEXTURE_TARGET = ARBTextureRectangle.GL_TEXTURE_RECTANGLE_ARB;
	
	public static int width=-1;
	public static int height=-1;

	/**
	 * Returns the GL texture name, or -1 when the file cannot be loaded. Any exception ends the
	 * process. GL calls here need a current GL context.
	 */
	public static int loadTexture(String path,String name,boolean flip){
		int oglImageHandle=-1;

		try{

			int image; // The id of the current image
			ByteBuffer imageData = null; // The data of the image
			
			IntBuffer id = BufferUtils.createIntBuffer(1); // Id for the image buffer
		
			//start devil
			IL.create();
			ILU.create();
			ILUT.create();
			ILUT.ilutRenderer(0); // OpenGL renderer

			// Generates an image id
			IL.ilGenImages(id);

			// Binds the image.  Any subsequent image functions will affect this image.
			IL.ilBindImage(id.get(0));

			// Kept because id is reused below for the GL texture name and must get this value back
			// before the IL image is deleted.
			image = id.get(0);

			System.out.println("devil loading: "+path+ " " +name);
			
			// Loads an image
			if(!IL.ilLoadImage(path+name)) {				
				new exceptionDialog(new Exception("image load error:"+path+name));
				System.out.println("went wrong1!!");
				return -1;
			}

			// Converts the image to RGBA
			IL.ilConvertImage(IL.IL_RGBA, IL.IL_BYTE);

			// Flips the image due to IL and OGL coordinate systems
			if (flip){
				ILU.iluFlipImage();
			}

			width = IL.ilGetInteger(IL.IL_IMAGE_WIDTH);
			height = IL.ilGetInteger(IL.IL_IMAGE_HEIGHT);
			System.out.println(width+"x "+height);
			// Rectangle textures accept any size, so the texture is the same size as the image.
			int textureWidthSize=width;
			int textureHeightSize=height;


			// Sets the image pointer to the imageData variable
			if (textureWidthSize==width && textureHeightSize==height){
				// The data is read after the conversion and the flip, so it holds RGBA bytes in
				// their final row order.
				imageData=IL.ilGetData();
			}else{
				imageData = BufferUtils.createByteBuffer(textureWidthSize * textureHeightSize * 4);
				IL.ilCopyPixels(0, 0, 0, textureWidthSize, textureHeightSize, 1, IL.IL_RGBA, IL.IL_BYTE, imageData);
			}

			GL11.glTexParameteri(TEXTURE_TARGET, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
			GL11.glTexParameteri(TEXTURE_TARGET, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);

			GL11.glGenTextures(id);
			// From here id holds the GL texture name, not the IL image.
			GL11.glBindTexture(TEXTURE_TARGET, id.get(0));
			oglImageHandle=id.get(0);

			// Setup texture scaling filtering
			GL11.glTexParameteri(TEXTURE_TARGET, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
			GL11.glTexParameteri(TEXTURE_TARGET, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);

			// Send texel data to OpenGL
			GL11.glTexImage2D(TEXTURE_TARGET, 0, GL11.GL_RGBA, textureWidthSize, textureHeightSize, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, imageData);

			// Delete the IL image as it is no longer needed
			id.put(0, image);
			IL.ilDeleteImages(id);

			// Unbinds so later drawing does not pick up this texture.
			GL11.glBindTexture(TEXTURE_TARGET, 0);

		} catch (Exception e) {
			Logger.log(DevilImage.class,e);
			System.exit(1);
		}
		System.out.println("oglImageHandle:"+oglImageHandle+" "+width+"x"+height);
		return oglImageHandle;
	}

}
