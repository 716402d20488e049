/*
 * Roadside object on the track. create builds one from a kind number using static per-kind tables;
 * loadFromStream fills one from a stream and takes its size from the table entry whose image name
 * matches. Sizes are stored in 1/4096 units (shifted left by 12). Each object with an image gets a
 * sprite with one frame per scale step, scaling its size from a smallest scale derived from the
 * track's maximum distance up to 4096.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;

public class TrackObject
{
  /**
   * widths and heights have 15 entries, while kinds, flags and imageNames have 13; create indexes
   * all of them with kind-1, so kind must lie between 1 and 13.
   */
  static int[] widths = {360, 60, 60, 60, 60, 33, 33, 45, 45, 30, 30, 16, 16, 40, 40};

  static int[] heights = {196, 85, 85, 85, 85, 46, 46, 58, 58, 41, 41, 41, 41, 108, 108};

  static int[] kinds = {1,
      0, 0, 0, 0,
      0, 0,
      0, 0,
      0, 0,
      0, 0};

  static int[] flags = {
      0,
      0, 0, 0, 0,
      0, 1,
      0, 1, 0, 0,
      0, 0};

  /**
   * Entry 0 has no image, so kind 1 gets no sprite.
   */
  static String[] imageNames = {null,
      "/tree_1.png", "/tree_1.png", "/tree_1.png", "/tree_1.png",
      "/supporter1.png", "/supporter1.png", "/elk_can.png", "/elk_can.png",
      "/blue_gate_a.png", "/red_gate_a.png", "/blue_stick_a.png", "/red_stick_a.png"};

  public long startPos;
  public long endPos;

  public long length;
  public long height;
  public long width;

  public long scale;
  public long center;

  public int flag = 0;
  public int kind;
  public long offset;

  public Texture sprite;

  public void loadFromStream(DataInputStream ds) throws IOException
  {
    // The name is a length-prefixed run of single bytes, each widened to a char.
    int nameLength = ds.readInt();
    char[] nameChars = new char[nameLength];
    for (int i = 0; i < nameLength; i++) {
      nameChars[i] = (char)ds.readByte();
    }
    String name = new String(nameChars);
    String imgName = "/" + name;

    System.out.println("ERROR: tu nie powinnismy nigdy wejsc - mapy bez obiektow musza byc exportowane !!!");

    kind = ds.readInt();
    flag = ds.readInt();

    // Any positive flag is stored as 2, as create also does.
    if (flag > 0)
      flag = 2;

    // The size is the one the tables give for this image.
    for (int i = 1; i < imageNames.length; i++) {
      // If no name matches, width and height keep their earlier values (0 for a new object);
      // entries with the same name carry equal sizes.
      if (imgName.equals(imageNames[i])) {
        width = widths[i] << 12;
        height = heights[i] << 12;
      }
    }

    // per-frame sprite widths and heights scaled by distance
    {
      long D8 = Application.track.getMaxDistance();
      // Per-frame scales step evenly from D8 to 4096; because of the divisor, defaultFrameCount
      // must be at least 2.
      long D9 = (((4096) - D8) / ((Texture.defaultFrameCount) - 1));
      int[] P = new int[Texture.defaultFrameCount];
      int[] V = new int[Texture.defaultFrameCount];
      int A = 0;

      while (A < Texture.defaultFrameCount) {
        P[A] =
            (int)((Application.track.view.unit * (width / 4096) * (D8 + (A * D9))) / 16777216L);
        V[A] =
            (int)((Application.track.view.unit * (height / 4096) * (D8 + (A * D9))) / 16777216L);
        A++;
      }

      sprite = RaceTrack.getAssets().load(imgName, 0, 1, P, V);

    }
  }

  public static TrackObject create(int kind, long startPos, long endPos, long length)
  {
    Texture sprite = null;

    TrackObject obj = new TrackObject();
    obj.startPos = startPos;
    obj.endPos = endPos;
    obj.length = length;
    obj.width = widths[kind - 1] << 12;
    obj.height = heights[kind - 1] << 12;
    obj.kind = kinds[kind - 1];
    obj.flag = flags[kind - 1];

    String imgName = imageNames[kind - 1];

    if (imgName != null) {
      // Flags are normalized to 2 only for objects that have an image.
      if (obj.flag > 0) {
        obj.flag = 2;
      }

      // per-frame sprite widths and heights scaled by distance
      {
        // Sets the frame count shared through Texture.defaultFrameCount, which loadFromStream also
        // reads.
        Texture.defaultFrameCount = Texture.tileWidth;
        // The smallest scale is 1.3 times getMaxDistance; for example, 1000 gives D8 1300, and
        // with 5 frames D9 is 699, so the scales are 1300, 1999, 2698, 3397 and 4096.
        long D8 = (long)10 * Application.track.getMaxDistance() * 13 / 100;
        long D9 = (((4096) - D8) / ((Texture.defaultFrameCount) - 1));
        int A = 0;
        int[] P = new int[Texture.defaultFrameCount];
        int[] V = new int[Texture.defaultFrameCount];

        while (A < Texture.defaultFrameCount) {
          // Frame size is unit × size × scale / 2^24; with unit 4096 and width 60, scale 4096
          // gives 60 px and scale 1300 gives 19.
          P[A] =
              (int)((Application.track.view.unit * (obj.width / 4096) * (D8 + (A * D9))) / 16777216L);
          V[A] =
              (int)((Application.track.view.unit * (obj.height / 4096) * (D8 + (A * D9))) / 16777216L);
          A++;
        }

        obj.sprite = RaceTrack.getAssets().load(imgName, 0, 1, P, V);
      }

    }

    return obj;
  }
}
