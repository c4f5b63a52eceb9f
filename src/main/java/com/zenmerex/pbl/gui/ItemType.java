/*
 * Kinds of menu item, parsed by exact name from each entry's type key.
 */
package com.zenmerex.pbl.gui;

public enum ItemType {
    FLAG,ICON,EXIT,BACK;
}
