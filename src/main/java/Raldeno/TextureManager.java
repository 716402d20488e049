/*
 * Caches Texture objects by name in a Vector: load returns an existing entry when find matches,
 * otherwise builds, loads and stores a new one, and returns null when loading fails.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class TextureManager {

    private Vector textures = new Vector(3, 2);      // initial capacity 3, increment 2

    public Texture load(String name, int asType,  int resizeToPlayer, int[] wArray, int[] hArray) {
        System.out.println("TextureManager Find: " + name);
        // Find texture first.
        Texture texture = find(name);
        // A cached texture is returned whatever asType and resizeToPlayer are passed.
        if(texture != null) return texture;

        Image img = SpriteCache.getImage(name);
        if(img == null)
        {
        }

        // Add new texture.
        texture = new Texture();
        texture.name = name;

        int loadResult = 0;
        try 
        {
            loadResult = texture.load(name, asType, resizeToPlayer, wArray, hArray);
        } catch (Exception e) 
        {
        }
        // Failures, including exceptions from Texture.load, return null without caching, so a
        // later call tries again.
        if (loadResult == 0)
        {
            return null;
        }
        
        // Store texture.
        textures.addElement(texture);
        System.out.println("TextureManager Add: " + name);
         return texture;
    }

    /**
     * Linear scan returning the first texture with an equal name, or null.
     */
    public Texture find(String name) {
        
        int size = textures.size();

        for(int i = 0; i < size; i++)
        {
            // Return if name matched.
            if(((Texture) textures.elementAt(i)).name.equals(name)) 
                return (Texture) textures.elementAt(i);
        }

        // Return null if we didn't find it.
        return null;
    }
}
