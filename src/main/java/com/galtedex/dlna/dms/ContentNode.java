/*
 * Holds one node of the served content tree: a container, or an item with its file path, as set by
 * whichever constructor built it. Nothing can change these fields afterwards.
 */
package com.galtedex.dlna.dms;

import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

public class ContentNode {
  private Container container;
  private String fullPath;
  private String id;
  private Item item;
  private boolean isItem;
  
  public ContentNode(String id, Container container)
  {
    this.id = id;
    this.container = container;
    this.fullPath = null;
    this.isItem = false;
  }
  
  public ContentNode(String id, Item item, String fullPath)
  {
    this.id = id;
    this.item = item;
    this.fullPath = fullPath;
    this.isItem = true;
  }
  
  public Container getContainer()
  {
    return this.container;
  }
  
  /**
   * Container nodes always give null here, even though the field is also null for them, so callers
   * can test the result alone to find a playable file.
   */
  public String getFullPath()
  {
    if ((this.isItem) && (this.fullPath != null)) {
      return this.fullPath;
    }
    return null;
  }
  
  public String getId()
  {
    return this.id;
  }
  
  public Item getItem()
  {
    return this.item;
  }
  
  public boolean isItem()
  {
    return this.isItem;
  }
}
