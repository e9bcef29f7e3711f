/*
 * Stand-in for Cling's Item (org.teleal.cling.support.model.item), which no registry serves,
 * written from this app's callers: a DIDL-Lite item.
 */
package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.DIDLObject;

public class Item extends DIDLObject {
}
