/*
 * Reads a binary chunk stream into a Scene. Each chunk is a short id, a byte type and an int
 * payload size, followed by its payload. load walks the chunks in order and fills temporary
 * builders. It hands each builder to the scene's root node or material list when the matching end
 * chunk arrives. Chunks that have no handler are skipped by their size. After the stream ends, a
 * second pass links mesh material ids to materials, sets draw order, measures the scene extent and
 * gives every camera the same far plane.
 */
package sumo.v3d.loader;

import java.util.ArrayList;

import sumo.logger.Logger;
import sumo.project.Project;
import sumo.resource.types.textureFile;
import sumo.util.Files;
import sumo.util.stopwatch;
import sumo.v3d.BSpline;
import sumo.v3d.Camera;
import sumo.v3d.Light;
import sumo.v3d.NodeIF;
import sumo.v3d.Scene;
import sumo.v3d.material.Material;
import sumo.v3d.material.TextureMap;
import sumo.v3d.math.Vec1i;
import sumo.v3d.math.Vec3f;
import sumo.v3d.mesh.AnimVerts;
import sumo.v3d.mesh.Mesh;
import sumo.v3d.mesh.MeshObject;
import sumo.v3d.particleSystem.ParticleSystem;

/**
 * Holds only constants, so every load call builds a fresh Scene and one loader can read several
 * files.
 */
public class V3dloader
{

	/**
	 * These instance constants are final with constant initializers, so Java treats them as
	 * constant variables and they work as case labels in load's switch, just like the static ones.
	 */
	public final short CHUNK_VERSION = 0x01;
	public final short CHUNK_BACKGROUNDCOLOR = 0x05;
	public final short CHUNK_ANIMATION_FPS = 0x0a;
	public final short CHUNK_ANIMATION_SAMPLERATE_MESH = 0x0b;
	public final short CHUNK_ANIMATION_SAMPLERATE_ANIM = 0x0d;
	public final short CHUNK_ANIMATION_LENGTH = 0x0c;
	// MO=MeshObject
	public final short CHUNK_MOBJECT = 0xc8;
	public final short CHUNK_MOBJECT_NAME = 0xc9;
	public final short CHUNK_MOBJECT_POS = 0xca;
	public final short CHUNK_MOBJECT_ROT = 0xcb;
	public final short CHUNK_MOBJECT_SCALE = 0xcc;
	public final short CHUNK_MOBJECT_NUMVERTICES = 0xcd;
	public final short CHUNK_MOBJECT_NUMFACES = 0xce;
	public final short CHUNK_MOBJECT_WIRECOLOR = 0xd7;
	public final short CHUNK_MOBJECT_MESH_NORMALS = 0xd8;
	public final short CHUNK_MOBJECT_POS_ANIM = 0xd9;
	public final short CHUNK_MOBJECT_ROT_ANIM = 0xda;
	public final short CHUNK_MOBJECT_VISIBILITY = 0xdb;

	public final short CHUNK_MOBJECT_SCALE_ANIM = 0xdf;
	
	public final static short CHUNK_MOBJECT_END = 0x12b;

	//ME = MESH
	public final static short CHUNK_MOBJECT_MESH_VERTICES = 0x12d;
	public final static short CHUNK_MOBJECT_MESH_FACES = 0x12e;
	public final static short CHUNK_MOBJECT_MESH_MATERIAL = 0x12f;
	public final static short CHUNK_MOBJECT_MESH_TEXTURE_CHANNEL = 0x130;
	public final static short CHUNK_MOBJECT_MESH_TEXTURECOORDS = 0x131;
	public final static short CHUNK_MOBJECT_MESH_TEXTUREFACES = 0x132;
	public final static short CHUNK_MOBJECT_MESH_ANIM_FRAME = 0x133;
	public final static short CHUNK_MOBJECT_MESH_MULTIMATERIAL = 0x134;

	public final static short CHUNK_MOBJECT_MESH_END = 0x15e;

	public final static short CHUNK_CAMERA = 0x190;
	public final static short CHUNK_CAMERA_POS = 0x191;
	public final static short CHUNK_CAMERA_TARGET = 0x192;
	public final static short CHUNK_CAMERA_NAME = 0x193;
	public final static short CHUNK_CAMERA_ROTATION = 0x194;
	public final static short CHUNK_CAMERA_FOV = 0x195;
	public final static short CHUNK_CAMERA_TARGET_ANIM = 0x197;
	public final static short CHUNK_CAMERA_POS_ANIM = 0x198;

	public final static short CHUNK_CAMERA_END = 0x1c1;

	public final static short CHUNK_LIGHT = 0x1c2;
	public final static short CHUNK_LIGHT_NAME = 0x1c3;
	public final static short CHUNK_LIGHT_POS = 0x1c4;
	public final static short CHUNK_LIGHT_COLOR = 0x1c5;
	public final static short CHUNK_LIGHT_MULTIPLIER = 0x1c6;
	public final static short CHUNK_LIGHT_POS_ANIM = 0x1c7;
	public final static short CHUNK_LIGHT_END = 0x1f3;

	public final static short CHUNK_MATERIAL_ID = 0x258;
	public final static short CHUNK_MATERIAL_NAME = 0x259;
	public final static short CHUNK_MATERIAL_DIFFUSE = 0x25a;
	public final static short CHUNK_MATERIAL_AMBIENT = 0x25b;
	public final static short CHUNK_MATERIAL_SPECULAR = 0x25c;
	public final static short CHUNK_MATERIAL_OPACITY = 0x25d;
	public final static short CHUNK_MATERIAL_TWOSIDED = 0x25e;
	public final static short CHUNK_MATERIAL_FACETED = 0x25f;
	public final static short CHUNK_MATERIAL_WIRED = 0x260;
	public final static short CHUNK_MATERIAL_SPECULARLEVEL = 0x261;
	public final static short CHUNK_MATERIAL_GLOSSINESS = 0x262;
	public final static short CHUNK_MATERIAL_SELFILLUMINATION = 0x263;

	public final static short CHUNK_MATERIAL_MAP_AMBIENT = 0x277;
	public final static short CHUNK_MATERIAL_MAP_DIFFUSE = 0x278;
	public final static short CHUNK_MATERIAL_MAP_SPECULAR = 0x279;
	public final static short CHUNK_MATERIAL_MAP_SPECULARLEVEL = 0x27a;
	public final static short CHUNK_MATERIAL_MAP_GLOSSINESS = 0x27b;
	public final static short CHUNK_MATERIAL_MAP_SELFILLUMINATION = 0x27c;
	public final static short CHUNK_MATERIAL_MAP_OPACITY = 0x27d;
	public final static short CHUNK_MATERIAL_MAP_FILTERCOLOR = 0x27e;
	public final static short CHUNK_MATERIAL_MAP_BUMP = 0x27f;
	public final static short CHUNK_MATERIAL_MAP_REFLECTION = 0x280;
	public final static short CHUNK_MATERIAL_MAP_REFRACTION = 0x281;
	public final static short CHUNK_MATERIAL_MAP_DISPLACEMENT = 0x282;
	public final static short CHUNK_MATERIAL_MAP_FILENAME = 0x285;

	public final static short CHUNK_MATERIAL_MAP_END = 0x294;
	public final static short CHUNK_MATERIAL_END = 0x2bb;

	//SH=Shape
	public final static short CHUNK_SHAPE = 0x2ee;
	public final static short CHUNK_SHAPE_NAME = 0x2ef;
	public final static short CHUNK_SHAPE_KNOTS = 0x2f0;
	public final static short CHUNK_SHAPE_POS = 0x2f1;
	public final static short CHUNK_SHAPE_ROT = 0x2f2;
	public final static short CHUNK_SHAPE_SCALE = 0x2f3;
	public final static short CHUNK_SHAPE_END = 0x30c;

	public final static short CHUNK_EOF = 0x2328;

	//CHUNK_TYPE

	public final byte CHUNKTYPE_FLOAT = 0x01;
	/**
	 * The type code decides how a chunk's byte size becomes an element count in load; any other
	 * code, including the empty type, counts one element per byte.
	 */
	public final byte CHUNKTYPE_INT = 0x02;
	public final byte CHUNKTYPE_STRING = 0x03;
	public final byte CHUNKTYPE_EMPTY = 0x04;
	public final byte CHUNKTYPE_BYTE = 0x05;
	public final byte CHUNKTYPE_SHORT = 0x06;

	public V3dloader()
	{

	}

	/**
	 * Chunk order carries meaning: property chunks write into whichever temporary builder is
	 * current, and an end chunk commits it. For cameras, lights and materials, a property chunk
	 * after the end chunk therefore lands on the next object.
	 */
	public Scene load(String path, String filename)
	{
		stopwatch timer = new stopwatch("v3d loading time");
		Binarystream bin = new Binarystream(path, filename);
		Logger.log(this.getClass(), "read:" + path + filename);

		// -1 marks mesh data as static; a mesh-anim-frame chunk sets a frame number, after which
		// vertex and normal chunks are taken as animation frames.
		int currentframeMeshAnim = -1;

		Scene myscene = new Scene();

		// skip the 4 header bytes
		bin.readByte();
		bin.readByte();
		bin.readByte();
		bin.readByte();

		// Builders exist before any start chunk so that the first property chunk has a target;
		// cameras and lights have no start chunk and rely on this instance and on the one created
		// at each end chunk.
		BSpline tempShape = new BSpline();
		Light tempLight = new Light();
		TextureMap tempTextureMap = new TextureMap(0);
		Material tempMaterial = new Material();
		Camera tempCam = new Camera();
		Mesh tempMesh = new Mesh();
		MeshObject tempMeshObject = new MeshObject();

		// animation
		int fps = 60;
		// fps defaults to 60 and both rates to 1; keyframe tracks use the values current when
		// their chunk is read, so the settings chunks must come before the tracks.
		int samplerate_mesh = 1;
		int samplerate_anim = 1;
		boolean cont = true;
		while (cont)
		{
			int numElements = -1;
			int chunkID = bin.readShort();
			// a file that ends without the eof chunk ends at its last chunk
			if (chunkID == -1) break;
			byte chunkTYPE = bin.readByte();
			// size is the payload length in bytes, as both the element counts below and the skip
			// loop in the default branch treat it.
			int size = bin.readInt();

			// The eof chunk still goes through the switch, where the default branch consumes its
			// payload before the loop exits.
			if (chunkID == CHUNK_EOF)
			{
				cont = false;
			}

			// TYPE
			switch (chunkTYPE)
			{
			// A float chunk of size 12 gives 3 floats; a short chunk of size 6 gives 3 shorts.
			case CHUNKTYPE_FLOAT:
				numElements = size / 4;
				break;
			case CHUNKTYPE_INT:
				numElements = size / 4;
				break;
			// A string chunk of size 6 gives a count of 5 for readString, one less than the
			// payload size.
			case CHUNKTYPE_STRING:
				numElements = size - 1;
				break;
			case CHUNKTYPE_BYTE:
				numElements = size;
				break;
			case CHUNKTYPE_SHORT:
				numElements = size / 2;
				break;
			default:
				numElements = size;
				break;
			}

			// Single-value handlers read one float or int and ignore size; array and string
			// handlers read numElements items.
			switch (chunkID)
			{
			// The version value is read and dropped.
			case CHUNK_VERSION:
				bin.readFloat();
				break;
			// MAINSETTINGS
			case CHUNK_BACKGROUNDCOLOR:
				myscene.backgroundcolor = bin.readVec3f();
				break;
			case CHUNK_ANIMATION_FPS:
				 // Must precede the animation-length chunk and every keyframe track, since both
				 // use fps at read time.
				 fps = bin.readInt();
				break;
			case CHUNK_ANIMATION_SAMPLERATE_MESH:
				// Setting the mesh rate also resets the anim rate, so a separate anim-rate chunk
				// has to come after this one to take effect.
				samplerate_mesh = bin.readInt();
				samplerate_anim = samplerate_mesh;
				Logger.log(this.getClass(), "samplerate mesh:" + samplerate_mesh);
				break;
			case CHUNK_ANIMATION_SAMPLERATE_ANIM:
				samplerate_anim = bin.readInt();
				Logger.log(this.getClass(), "samplerate anim:" + samplerate_anim);
				break;
			case CHUNK_ANIMATION_LENGTH:
				int frames = bin.readInt();
				// Length in seconds: 300 frames at 60 fps gives 5.0.
				myscene.animLength = (float) frames / fps;
				Logger.log(this.getClass(), "frames:" + frames);
				break;
			// MESH_OBJECTS
			case CHUNK_MOBJECT:
				// A new mesh object clears the animation frame, so its meshes are static until a
				// frame chunk appears.
				tempMeshObject = new MeshObject();
				currentframeMeshAnim = -1;
				break;
			case CHUNK_MOBJECT_NAME:
				tempMeshObject.setName(bin.readString(numElements));
				break;
			case CHUNK_MOBJECT_POS:
				tempMeshObject.pos.set(bin.readFloatArray(numElements));
				break;
			case CHUNK_MOBJECT_ROT:
				tempMeshObject.rotation.set(bin.readFloatArray(numElements));
				break;
			case CHUNK_MOBJECT_SCALE:
				tempMeshObject.scale.set(bin.readFloatArray(numElements));
				break;
			case CHUNK_MOBJECT_WIRECOLOR:
				tempMeshObject.wireColor.set(bin.readFloatArray(numElements));
				break;
			case CHUNK_MOBJECT_POS_ANIM:
				// Tracks are built from the flat float array using the anim rate and fps current
				// at this point.
				tempMeshObject.posAnim = MeshObject.getKeyFramedVertex(samplerate_anim, fps,
						bin.readFloatArray(numElements));
				break;
			case CHUNK_MOBJECT_ROT_ANIM:
				tempMeshObject.rotationAnim = MeshObject.getKeyFramedQuaternion(samplerate_anim, fps,
						bin.readFloatArray(numElements));
				break;
			case CHUNK_MOBJECT_VISIBILITY:
				tempMeshObject.visibilityTrack = MeshObject.getKeyFramedFloat(samplerate_anim, fps, bin.readFloatArray(numElements));
				break;

			case CHUNK_MOBJECT_SCALE_ANIM:
				tempMeshObject.scaleAnim = MeshObject.getKeyFramedVertex(samplerate_anim, fps,
						bin.readFloatArray(numElements));
				break;

			// MESH
			case CHUNK_MOBJECT_MESH_VERTICES:
				// currentframeMeshAnim stays set until the next mesh-object chunk, so later meshes
				// of the same object are also read as animation frames.
				if (currentframeMeshAnim == -1)
				{
					tempMesh.setVertices(bin.readFloatArray(numElements));
				} else
				{
					// An animated frame is stored twice: as a new AnimVerts entry and as the
					// mesh's current vertices, so after parsing the mesh holds the last frame's
					// data.
					AnimVerts v = new AnimVerts();
					float[] fverts = bin.readFloatArray(numElements);
					v.setVertices(fverts);
					tempMesh.setVertices(fverts);
					tempMesh.animVertices.add(v);
					// The key maps time frame / fps to the entry index: the first frame chunk with
					// frame 30 at 60 fps adds key 0.5 → 0.
					tempMesh.animStep.change((float) currentframeMeshAnim / fps,
							Float.valueOf(tempMesh.animVertices.size() - 1));
				}
				break;
			case CHUNK_MOBJECT_MESH_FACES:
				tempMesh.setFaces(bin.readShortArray(numElements));
				break;
			case CHUNK_MOBJECT_MESH_TEXTURECOORDS:
				tempMesh.setTextureCoords(bin.readFloatArray(numElements));
				break;
			case CHUNK_MOBJECT_MESH_TEXTUREFACES:
				tempMesh.setTextureFaces(bin.readShortArray(numElements));
				break;
			case CHUNK_MOBJECT_MESH_NORMALS:
				// Byte-typed normals end the whole process with status 1 through System.exit.
				if (chunkTYPE == CHUNKTYPE_BYTE)
				{
					Logger.log(this.getClass(), "normals as bytes not supported");
					System.exit(1);
				} else
				{
					if (currentframeMeshAnim == -1)
					{
						tempMesh.setNormals(bin.readFloatArray(numElements));
					} else
					{
						// Animated normals get their own AnimVerts entry, but no animStep key is
						// added for them.
						AnimVerts v = new AnimVerts();
						float[] fverts = bin.readFloatArray(numElements);
						v.setVertices(fverts);
						tempMesh.setNormals(fverts);
						tempMesh.animNormals.add(v);
					}
				}
				break;
			case CHUNK_MOBJECT_MESH_MATERIAL:
				// The id list is created on first use, so a mesh without material chunks keeps
				// null, which the linking pass treats as having no match.
				if (tempMesh.materialIDs == null)
				{
					tempMesh.materialIDs = new ArrayList<Vec1i>();
				}
				tempMesh.materialIDs.add(new Vec1i(bin.readInt()));
				break;
			case CHUNK_MOBJECT_MESH_MULTIMATERIAL:
				break;
			case CHUNK_MOBJECT_MESH_END:
				// Commits the mesh to the current mesh object and starts a fresh Mesh; the mesh
				// object itself stays current until the next mesh-object chunk.
				tempMeshObject.addMesh(tempMesh);
				tempMesh = new Mesh();
				break;
			case CHUNK_MOBJECT_MESH_ANIM_FRAME:
				currentframeMeshAnim = bin.readInt();
				break;
			case CHUNK_MOBJECT_END:
				// The object is added but not replaced here; only the mesh-object start chunk
				// creates a new one.
				myscene.rootnode.addChild(tempMeshObject);
				break;
			// CAMERA
			case CHUNK_CAMERA_NAME:
				tempCam.setName(bin.readString(numElements));
				break;
			case CHUNK_CAMERA_TARGET:
				// Static target and eye values become keys at time 0 of the camera's tracks and
				// need at least three floats. An animated-track chunk replaces the whole track
				// object, so a later static chunk writes into that track.
				float[] ff = bin.readFloatArray(numElements);
				tempCam.target.x.change(0, ff[0]);
				tempCam.target.y.change(0, ff[1]);
				tempCam.target.z.change(0, ff[2]);
				break;
			case CHUNK_CAMERA_POS:
				float[] f = bin.readFloatArray(numElements);
				tempCam.eye.x.change(0, f[0]);
				tempCam.eye.y.change(0, f[1]);
				tempCam.eye.z.change(0, f[2]);
				break;
			case CHUNK_CAMERA_TARGET_ANIM:
				tempCam.target = MeshObject.getKeyFramedVertex(samplerate_anim, fps, bin.readFloatArray(numElements));
				break;
			case CHUNK_CAMERA_POS_ANIM:
				tempCam.eye = MeshObject.getKeyFramedVertex(samplerate_anim, fps, bin.readFloatArray(numElements));
				break;
			case CHUNK_CAMERA_FOV:
				// A stored value of 60 becomes 60 × 0.5625 × 1.05 = 35.4375.
				tempCam.fov = bin.readFloat() * (9f / 16f) * 1.05f;
				break;
			case CHUNK_CAMERA_END:
				// Cameras are added disabled, and a fresh Camera receives the next camera's chunks
				// because cameras have no start chunk.
				tempCam.setEnabled(false);
				myscene.rootnode.addChild(tempCam);
				tempCam = new Camera();
				break;
			//LIGHT
			case CHUNK_LIGHT_NAME:
				tempLight.setName(bin.readString(numElements));
				break;
			case CHUNK_LIGHT_POS:
				// put advances the buffer position, so rewind moves it back to 0 and readers see
				// the values from the start.
				tempLight.pos.put(bin.readFloatArray(numElements)).rewind();

				break;
			case CHUNK_LIGHT_COLOR:
				tempLight.setColorDiffuse(bin.readFloatArray(numElements));
				break;
			case CHUNK_LIGHT_POS_ANIM:
				tempLight.posAnim = MeshObject.getKeyFramedVertex(samplerate_anim, fps,
						bin.readFloatArray(numElements));
				break;
			case CHUNK_LIGHT_END:
				// Same commit-then-renew pattern as cameras.
				myscene.rootnode.addChild(tempLight);
				tempLight = new Light();
				break;
			//MATERIAL
			case CHUNK_MATERIAL_ID:
				tempMaterial.id = bin.readInt();
				break;
			case CHUNK_MATERIAL_NAME:
				// The name is stored in both places; the linking pass matches "_last" against
				// Material.title.
				String temp = bin.readString(numElements);
				tempMaterial.settings.title = temp;
				tempMaterial.title = temp;
				break;
			case CHUNK_MATERIAL_AMBIENT:
				tempMaterial.settings.setAmbient(bin.readFloatArray(numElements));
				break;
			case CHUNK_MATERIAL_DIFFUSE:
				tempMaterial.settings.setDiffuse(bin.readFloatArray(numElements));
				break;
			case CHUNK_MATERIAL_GLOSSINESS:
				tempMaterial.settings.setGlossiness(bin.readFloatArray(numElements));
				break;
			case CHUNK_MATERIAL_SELFILLUMINATION:
				// Single-float properties read one value regardless of size.
				tempMaterial.settings.selfillumination = bin.readFloat();
				break;
			case CHUNK_MATERIAL_OPACITY:
				tempMaterial.settings.opacity = bin.readFloat();
				break;
			case CHUNK_MATERIAL_SPECULAR:
				tempMaterial.settings.setSpecular(bin.readFloatArray(numElements));
				break;
			case CHUNK_MATERIAL_TWOSIDED:
				// No payload is read for these flags; the chunk's presence alone sets the flag.
				tempMaterial.settings.twosided = true;
				break;
			case CHUNK_MATERIAL_WIRED:
				tempMaterial.settings.wireframe = true;
				break;
			case CHUNK_MATERIAL_FACETED:
				tempMaterial.settings.faceted = true;
				break;
			// MATERIAL_MAPS

			case CHUNK_MATERIAL_MAP_DIFFUSE:
				// Only diffuse, opacity and reflection maps open a TextureMap, whose type stores
				// the opening chunk id for the end chunk to compare. Other map kinds reach the
				// default branch.
				tempTextureMap = new TextureMap(CHUNK_MATERIAL_MAP_DIFFUSE);
				break;
			case CHUNK_MATERIAL_MAP_OPACITY:
				tempTextureMap = new TextureMap(CHUNK_MATERIAL_MAP_OPACITY);
				break;
			case CHUNK_MATERIAL_MAP_REFLECTION:
				tempTextureMap = new TextureMap(CHUNK_MATERIAL_MAP_REFLECTION);
				break;
			case CHUNK_MATERIAL_MAP_FILENAME:
				// Each of the two parts has every U+FFFD replacement character turned into "ue"
				// before the texture is registered with the project's resource manager, and the
				// result is cast to textureFile.
				String[] s = Files.getPathFilename(bin.readString(numElements));
				s[0] = s[0].replace("\ufffd", "ue");
				s[1] = s[1].replace("\ufffd", "ue");
				tempTextureMap.texture = (textureFile) Project.getProject().getResourceManager().add(s[0], s[1]);
				break;
			case CHUNK_MATERIAL_MAP_END:

				// A map of any other type, including the TextureMap(0) default, matches none of
				// these checks and is dropped.
				if (tempTextureMap.type == CHUNK_MATERIAL_MAP_DIFFUSE)
				{
					tempMaterial.settings.mapDiffuse = tempTextureMap;
				}
				if (tempTextureMap.type == CHUNK_MATERIAL_MAP_OPACITY)
				{
					tempMaterial.settings.mapOpacity = tempTextureMap;
				}
				if (tempTextureMap.type == CHUNK_MATERIAL_MAP_REFLECTION)
				{
					tempMaterial.settings.mapReflection = tempTextureMap;
				}
				// a map of a kind not kept here must not take the filename of the map before it
				tempTextureMap = new TextureMap(0);
				break;
			case CHUNK_MATERIAL_END:
				// Meshes refer to materials only by id; the ids are resolved after parsing.
				myscene.materials.add(tempMaterial);
				tempMaterial = new Material();
				break;
			case CHUNK_SHAPE:
				// Shapes get resolution 5 and start disabled.
				tempShape = new BSpline();
				tempShape.setResolution(5);
				tempShape.setEnabled(false);
				break;
			case CHUNK_SHAPE_KNOTS:
				System.out.println("numElements" + numElements);
				tempShape.setPoints(bin.readFloatArray(numElements));
				break;
			case CHUNK_SHAPE_NAME:
				tempShape.setName(bin.readString(numElements));
				break;
			case CHUNK_SHAPE_POS:
				tempShape.pos.set(bin.readFloatArray(numElements));
				break;
			case CHUNK_SHAPE_ROT:
				tempShape.rotation.set(bin.readFloatArray(numElements));
				break;
			case CHUNK_SHAPE_SCALE:
				tempShape.scale.set(bin.readFloatArray(numElements));
				break;
			case CHUNK_SHAPE_END:
				myscene.rootnode.addChild(tempShape);
				// shapes named "_psystem" also spawn a particle system between their first two points
				if (tempShape.getName().contains("_psystem"))
				{
					// The emitter takes the first two knot points, so such a shape needs at least
					// two knots.
					ParticleSystem ps = new ParticleSystem();
					ps.setName(tempShape.getName());
					ps.emiterStartPos = tempShape.getPoints().get(0);
					ps.emiterEndPos = tempShape.getPoints().get(1);
					myscene.rootnode.addChild(ps);
				}
				// closed is set on the shape already added; the next shape start chunk replaces
				// tempShape.
				tempShape.closed = false;
				break;
			// UNSUPPORTED: skip the chunk's payload
			default:
				// Skips size bytes one at a time. A failure stops the skipping and is only logged,
				// and the next header is then read from wherever the stream stands.
				try
				{
					for(int i=0; i<size; i++){
						bin.myReadByte();
					}
				} catch (Exception e)
				{
					Logger.log(this.getClass(), e);
				}
				break;
			}
		}

		// min and max start at 0, so the range always includes the origin: vertices only within
		// 10..50 still give min 0 and max 50.
		float max = 0;
		float min = 0;
		myscene.setCam(0);
		if (myscene.getLight() == null)
		{
			// Shadows are switched off when the scene has no light.
			myscene.setShadows(false);
		}
		// One shared min and max across all three axes collects camera eye and target values and
		// every mesh vertex.
		for (NodeIF n : myscene.rootnode.childs)
		{
			// camera node
			if (n.getNodeType() == NodeIF.NODETYPE_CAMERA)
			{
				Camera c = (Camera) n;
				if (c.eye.x.getValue() > max) max = c.eye.x.getValue();
				if (c.eye.y.getValue() > max) max = c.eye.y.getValue();
				if (c.eye.z.getValue() > max) max = c.eye.z.getValue();

				if (c.target.x.getValue() > max) max = c.target.x.getValue();
				if (c.target.y.getValue() > max) max = c.target.y.getValue();
				if (c.target.z.getValue() > max) max = c.target.z.getValue();

				if (c.eye.x.getValue() < min) min = c.eye.x.getValue();
				if (c.eye.y.getValue() < min) min = c.eye.y.getValue();
				if (c.eye.z.getValue() < min) min = c.eye.z.getValue();

				if (c.target.x.getValue() < min) min = c.target.x.getValue();
				if (c.target.y.getValue() < min) min = c.target.y.getValue();
				if (c.target.z.getValue() < min) min = c.target.z.getValue();
			}
			// mesh object node
			if (n.getNodeType() == NodeIF.NODETYPE_MESHOBJECT)
			{
				MeshObject obj = (MeshObject) n;
				for (Mesh m : obj.meshes)
				{
					for (int i = 0; i < m.vertices.length; i++)
					{
						// Vertices are offset by the object's position only; rotation and scale
						// are not applied here.
						if (m.vertices[i].x + obj.pos.x > max) max = m.vertices[i].x + obj.pos.x;
						if (m.vertices[i].y + obj.pos.y > max) max = m.vertices[i].y + obj.pos.y;
						if (m.vertices[i].z + obj.pos.z > max) max = m.vertices[i].z + obj.pos.z;

						if (m.vertices[i].x + obj.pos.x < min) min = m.vertices[i].x + obj.pos.x;
						if (m.vertices[i].y + obj.pos.y < min) min = m.vertices[i].y + obj.pos.y;
						if (m.vertices[i].z + obj.pos.z < min) min = m.vertices[i].z + obj.pos.z;

					}

					// MESH MATERIALS
					boolean foundmaterial = false;

					// Each of the mesh's ids is checked against each scene material, and a
					// material is appended once per matching id, so duplicate ids add it twice.
					for (Material mat : myscene.materials)
					{

						if (m.materialIDs != null)
						{
							for (Vec1i materialID : m.materialIDs)
							{

								if (materialID.x == mat.id)
								{
									// Draw order is 199 for non-opaque, 200 for a "_last" title
									// and 220 for "_last2". A "_last2" title also contains
									// "_last", so it passes through 200 to 220, and a later
									// matching material overrides an earlier one's order.
									if (mat.settings.opacity != 1.0f)
									{
										obj.setOrder(199);
									}
									if (mat.title.contains("_last"))
									{

										obj.setOrder(200);
									}
									if (mat.title.contains("_last2"))
									{
										obj.setOrder(220);
									}
									if (m.materials == null)
									{
										m.materials = new ArrayList<Material>();
									}
									m.materials.add(mat);
									foundmaterial = true;
								}
							}
						}
					}
					if (!foundmaterial)
					{
						// Logged once per mesh with no matching material, including meshes that
						// had no material chunks.
						Logger.log(this.getClass(), obj.getName() + " material not found!!!!!!!");
					}

				}
			}

		}
		// The timing covers parsing and the linking pass, but not the far-plane step.
		timer.stop();

		// derive zfar from the extent of the scene
		float zfar = Math.abs(min) + Math.abs(max);

		// Adds half again: min -20 and max 80 give 100, then 150.
		zfar = zfar + (zfar * 0.5f);

		// Every camera under the root gets the same far plane.
		for (NodeIF n : myscene.rootnode.childs)
		{
			if (n.getNodeType() == NodeIF.NODETYPE_CAMERA)
			{
				Camera c = (Camera) n;
				c.zfar = zfar;

			}

		}
		Logger.log(this.getClass(), "zfar:" + zfar);
		return myscene;
	}

}
