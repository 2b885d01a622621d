/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.quarevex.member.widget.treelist;

public class Node {
}
