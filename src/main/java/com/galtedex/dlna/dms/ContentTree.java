/*
 * Keeps a static map from string id to ContentNode, seeded with a root container under id "0" when
 * the class loads. Nodes are added and looked up by id, and reset empties the map and seeds a new
 * root. Because the map and root are static, every caller in the process shares one tree.
 */
package com.galtedex.dlna.dms;

import java.util.HashMap;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.container.Container;

public class ContentTree {
  public static final String ROOT_ID = "0";
  
  public static final String VIDEO_ID = "1";
  public static final String AUDIO_ID = "2";
  public static final String IMAGE_ID = "3";
  
  public static final String ALL_SONGS_ID = "4";
  public static final String ARTIST_ID = "5";
  public static final String ALBUM_ID = "6";
  public static final String PLAYLISTS_ID = "7";
  
  public static String ARTIST_ITEM_ID = "8";
  public static String ALBUM_ITEM_ID = "10000";
  public static String PLAYLISTS_ITEM_ID = "20000";
  
  public static final String VIDEO_PREFIX = "video-item-";
  public static final String AUDIO_PREFIX = "audio-item-";
  public static final String IMAGE_PREFIX = "image-item-";
  
  private static HashMap<String, ContentNode> contentMap = new HashMap();
  /**
   * This must stay below contentMap: createRootNode writes into the map, and static fields are
   * initialised in declaration order, so a map declared later would still be null here.
   */
  private static ContentNode rootNode = createRootNode();
  
  /**
   * An id that is already present is overwritten, so the earlier node is dropped without notice.
   */
  public static void addNode(String id, ContentNode node)
  {
    contentMap.put(id, node);
  }
  
  /**
   * Builds the root container as id "0" with parent "-1", child count 0, restricted and not
   * searchable, and registers it in the map before returning it.
   */
  protected static ContentNode createRootNode()
  {

    Container container = new Container();
    container.setId("0");
    container.setParentID("-1");
    container.setTitle("Root");
    container.setCreator("Sample Digital Media Server");
    container.setClazz(new DIDLObject.Class("object.container"));
    container.setRestricted(true);
    container.setSearchable(false);
    container.setChildCount(Integer.valueOf(0));
    

    ContentNode node = new ContentNode("0", container);
    contentMap.put("0", node);
    return node;
  }
  
  /**
   * Gives null for any id not in the map, including ids removed by reset.
   */
  public static ContentNode getNode(String id)
  {
    if (contentMap.containsKey(id)) {
      return contentMap.get(id);
    }
    return null;
  }
  
  public static ContentNode getRootNode()
  {
    return rootNode;
  }
  
  public static boolean hasNode(String id)
  {
    return contentMap.containsKey(id);
  }
  
  /**
   * The map is cleared before the root is rebuilt so that the new root is the only entry
   * afterwards.
   */
  public static void reset()
  {
    contentMap.clear();
    rootNode = createRootNode();
  }
}
