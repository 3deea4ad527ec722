/*
 * Packs the faces of a mesh that use one material into an interleaved OpenGL vertex buffer plus an
 * index buffer, and draws them through the fixed-function client-state arrays. rebuildBuffer must
 * run before draw: it stores the material, creates the two buffer names, uploads the data and
 * records the index count that draw checks. Both paths call setupBufferFormat, so the pointer
 * layout follows the same useTextCoords flag that decided the interleaving. For static buffers a
 * SHA digest of the vertex data is kept as a hex string, and each instance registers itself in the
 * shared list that getVBO searches when its vertex buffer is first created.
 */
package sumo.v3d.mesh;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.ARBVertexBufferObject;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GLContext;

import sumo.logger.Logger;
import sumo.v3d.material.Material;

/**
 * 
 * TODO
 * - troll about with type (static/streams/..)
 * - use byte-buffer instead of float
 * 
 */
public class VBO {

  /**
   * Every VBO that uploads data is appended here once, when its buffers are made; getVBO searches
   * this list by hash.
   */
  static ArrayList<VBO> vbos = new ArrayList<VBO>();

  /**
   * Hex SHA digest of the vertex data; empty until a static rebuild succeeds, and getVBO skips
   * empty hashes. Each static rebuild appends a new digest to it.
   */
  String hash = "";
  Material material;

  /**
   * Buffer names for the interleaved vertex data and the index data; -1 means not yet generated,
   * so rebuildBuffer creates each only once.
   */
  int vboID = -1;
  int vboID2 = -1;
  int tangentAttribId = -1;

  /**
   * Picks the usage hint in bufferData; the index buffer is uploaded as static whatever this is.
   */
  int type = TYPE_STATIC;

  boolean rebuild = true;
  static final int TYPE_DYNAMIC = 2, TYPE_STATIC = 1, TYPE_STREAM = 3;

  public void draw(boolean bindMaterial) {
    // Stays -1 until rebuildBuffer has uploaded once, so drawing before that only prints a
    // message.
    if (indlength == -1) {
      System.out.println("index NULL!!!");
    } else {

      if (bindMaterial)
        material.bind();
      GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
      GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);

      if (useTextCoords)
        GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
      ARBVertexBufferObject.glBindBufferARB(
          ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, vboID);
      ARBVertexBufferObject.glBindBufferARB(
          ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB, vboID2);
      // Pointer offsets are relative to the bound array buffer, so this must follow the bind
      // above.
      setupBufferFormat();
      
      // Wireframe draws the same index list as one line strip, joining consecutive corners across
      // triangles rather than outlining each one.
      if (material.settings.wireframe) {
        GL11.glDrawElements(GL11.GL_LINE_STRIP, indlength,
            GL11.GL_UNSIGNED_INT, 0L);
      } else {
        GL11.glDrawElements(GL11.GL_TRIANGLES, indlength,
            GL11.GL_UNSIGNED_INT, 0L);
      }
      GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
      GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
      if (useTextCoords)
        GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
      if (bindMaterial)
        material.unbind();
    }
  }

  /**
   * Set to false by rebuildBuffer when the material has no diffuse map or the mesh has no texture
   * coordinates; nothing shown sets it back to true.
   */
  boolean useTextCoords = true;
  boolean useTangents = false;

  int indlength = -1;

  void rebuildBuffer(Mesh mesh, Material meshMaterial, float time) {
    material = meshMaterial;
    if (mesh.vertices == null)
      return;

    FloatBuffer myBuffer = null;
    IntBuffer indices = null;

    int indi = 0;

    /* floats per face: 3 vertices with position and normal (and texture coords) */
    int mystride = 6 * 3;
    // Per face: 3 corners × (3 position + 3 normal) = 18 floats, or 3 × 8 = 24 with UVs, matching
    // the 24- or 32-byte vertex stride in setupBufferFormat.
    if (meshMaterial.settings.mapDiffuse != null && mesh.textureCoords != null) {
      mystride += 2 * 3;
    } else {
      useTextCoords = false;
    }

    /* count the number of faces using that material-id */
    int facecount = 0;
    for (int i = 0; i < mesh.faces.length; i++) {
      if (mesh.faces[i].m == meshMaterial.id) {
        facecount++;
      }
    }

    float[] data = new float[(facecount) * mystride];
    int[] ind = new int[(facecount) * 3];

    int foundfaces = 0;
    int i = 0;


    /* create a array for each vbo */
    for (int l = 0; l < mesh.faces.length; l++) {
      
      if (mesh.faces[l].m == meshMaterial.id) {
        foundfaces++;
        // i counts matching faces only while l walks the whole mesh; e.g. the third matching face
        // (i = 2) fills indices 6..8 and data from 2 × mystride.
        indi = i * 3;
        int dataindex = (i) * mystride;

        // Corners are not shared between faces, so the index list is simply 0, 1, 2, ... up to
        // three times the face count.
        ind[indi + 0] = indi + 0;
        ind[indi + 1] = indi + 1;
        ind[indi + 2] = indi + 2;

        data[dataindex++] = mesh.vertices[mesh.faces[l].x].x;
        data[dataindex++] = mesh.vertices[mesh.faces[l].x].y;
        data[dataindex++] = mesh.vertices[mesh.faces[l].x].z;

        if (mesh.normals==null) {
          System.out.println("normals null!");
        }
        
        // Normals are stored per face corner at l*3+k, indexed by the mesh face, not by vertex.
        data[dataindex++] = mesh.normals[l * 3 + 0].x;
        data[dataindex++] = mesh.normals[l * 3 + 0].y;
        data[dataindex++] = mesh.normals[l * 3 + 0].z;

        if (useTextCoords) {
          // Texture coordinates are multiplied by the diffuse texture's pixel size, so 0.5 on a
          // 256-wide texture becomes 128.
          data[dataindex++] = mesh.textureCoords[mesh.textureFaces[l].x].x
              * meshMaterial.settings.mapDiffuse.texture.width;
          data[dataindex++] = mesh.textureCoords[mesh.textureFaces[l].x].y
              * meshMaterial.settings.mapDiffuse.texture.height;
        }

        data[dataindex++] = mesh.vertices[mesh.faces[l].y].x;
        data[dataindex++] = mesh.vertices[mesh.faces[l].y].y;
        data[dataindex++] = mesh.vertices[mesh.faces[l].y].z;

        data[dataindex++] = mesh.normals[l * 3 + 1].x;
        data[dataindex++] = mesh.normals[l * 3 + 1].y;
        data[dataindex++] = mesh.normals[l * 3 + 1].z;

        if (useTextCoords) {
          data[dataindex++] = mesh.textureCoords[mesh.textureFaces[l].y].x
              * meshMaterial.settings.mapDiffuse.texture.width;
          data[dataindex++] = mesh.textureCoords[mesh.textureFaces[l].y].y
              * meshMaterial.settings.mapDiffuse.texture.height;
        }
        data[dataindex++] = mesh.vertices[mesh.faces[l].z].x;
        data[dataindex++] = mesh.vertices[mesh.faces[l].z].y;
        data[dataindex++] = mesh.vertices[mesh.faces[l].z].z;

        data[dataindex++] = mesh.normals[l * 3 + 2].x;
        data[dataindex++] = mesh.normals[l * 3 + 2].y;
        data[dataindex++] = mesh.normals[l * 3 + 2].z;

        if (useTextCoords) {
          data[dataindex++] = mesh.textureCoords[mesh.textureFaces[l].z].x
              * meshMaterial.settings.mapDiffuse.texture.width;
          data[dataindex++] = mesh.textureCoords[mesh.textureFaces[l].z].y
              * meshMaterial.settings.mapDiffuse.texture.height;
        }

        i += 1;
      }

    }

    // Index data is built and uploaded only while rebuildIndices is true, which the upload below
    // clears; later rebuilds leave the existing index buffer in place.
    if (rebuildIndices) {
      if (indices == null) {
        indices = BufferUtils.createIntBuffer(ind.length);
      }
      indices.put(ind);
      indices.flip();
    }
    if (myBuffer == null)
      myBuffer = BufferUtils.createFloatBuffer(data.length);
    myBuffer.put(data);
    myBuffer.flip();

    boolean buildvbo = true;

    if (type == TYPE_STATIC) {
      String checksum = "";
      // Absolute puts leave the position at 0, so md.update reads all data.length × 4 bytes in
      // big-endian order.
      ByteBuffer bb = ByteBuffer.allocate(data.length * 4);
      for (int ci = 0; ci < data.length; ci++) {
        bb.putFloat(ci * 4, data[ci]);
      }
      try {
        // hash the vertex data with SHA
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(bb);
        byte byteData[] = md.digest();

        // append the digest to the hash as hex
        for (int di = 0; di < byteData.length; di++) {
          // toHexString of a negative byte gives eight digits, e.g. -1 → ffffffff, so the last two
          // are kept; a single digit such as 5 is padded to 05.
          String hex = Integer.toHexString(byteData[di]);
          if (hex.length() == 1)
            hex = "0" + hex;
          hex = hex.substring(hex.length() - 2);
          hash += hex;
        }
        checksum = "";
        checksum = null;
      } catch (Exception e) {
        // On failure the hash is left as it was and the upload below still runs.
        Logger.log(this.getClass(), e);
      }
    }

    if (buildvbo) {
      if (vboID == -1) {
        vboID = createVBOID();
        vbos.add(this);
      }
      if (vboID2 == -1) {
        vboID2 = createVBOID();
      }

      GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
      GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);

      if (useTextCoords)
        GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

      if (useTangents)
        GL20.glEnableVertexAttribArray(tangentAttribId);

      ARBVertexBufferObject.glBindBufferARB(
          ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, vboID);
      setupBufferFormat();
      bufferData(vboID, myBuffer); /* buffer vbo data */
      if (rebuildIndices) {
        bufferElementData(vboID2, indices); /* buffer vbo element (index) data */
        rebuildIndices = false;
      }

      GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
      GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
      if (useTextCoords)
        GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
      // draw uses this count; with no faces of this material it is 0.
      indlength = ind.length;
    }

    lastRebuild = time;
    rebuild = false;
  }

  /**
   * Returns the first registered VBO whose non-empty hash equals otherHash, or null.
   */
  private VBO getVBO(String otherHash) {
    for (VBO v : vbos) {
      if (!v.hash.equals("") && v.hash.equals(otherHash)) {
        return v;
      }
    }
    return null;
  }

  int stride = 0;
  int offset = 0;

  void setupBufferFormat() {
    // Bytes per vertex: 8 floats (position, normal, UV) = 32, or 6 floats = 24; offsets 0, 12 and
    // 24 pick each attribute within a vertex.
    stride = 8 * 4;
    if (useTextCoords == false)
      stride = 6 * 4;
    offset = 0;

    GL11.glVertexPointer(3, GL11.GL_FLOAT, stride, offset);
    offset = 3 * 4;
    GL11.glNormalPointer(GL11.GL_FLOAT, stride, offset);
    if (useTextCoords) {
      offset = 6 * 4;
      GL11.glTexCoordPointer(2, GL11.GL_FLOAT, stride, offset);
    }
  }

  public int createVBOID() {
    // Without the ARB buffer extension it returns 0 and generates nothing.
    if (GLContext.getCapabilities().GL_ARB_vertex_buffer_object) {
      IntBuffer buffer = BufferUtils.createIntBuffer(1);
      ARBVertexBufferObject.glGenBuffersARB(buffer);
      return buffer.get(0);
    }
    return 0;
  }

  void bufferData(int id, FloatBuffer buffer) {
    // Usage hint follows type: static by default, dynamic for 2, stream for 3.
    int mytype = ARBVertexBufferObject.GL_STATIC_DRAW_ARB;
    if (type == TYPE_DYNAMIC)
      mytype = ARBVertexBufferObject.GL_DYNAMIC_DRAW_ARB;
    if (type == TYPE_STREAM)
      mytype = ARBVertexBufferObject.GL_STREAM_DRAW_ARB;
    ARBVertexBufferObject.glBindBufferARB(
        ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, id);
    ARBVertexBufferObject.glBufferDataARB(
        ARBVertexBufferObject.GL_ARRAY_BUFFER_ARB, buffer, mytype);
  }

  void bufferElementData(int id, IntBuffer buffer) {
    int mytype = ARBVertexBufferObject.GL_STATIC_DRAW_ARB;

    ARBVertexBufferObject.glBindBufferARB(
        ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB, id);
    ARBVertexBufferObject.glBufferDataARB(
        ARBVertexBufferObject.GL_ELEMENT_ARRAY_BUFFER_ARB, buffer, mytype);
  }

  /**
   * Time passed to the last rebuildBuffer call.
   */
  public float lastRebuild = 0;
  boolean rebuildIndices = true;

}
