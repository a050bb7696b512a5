/*
 * Tracks the indent level across calls; each print writes the indent, the text and a separator.
 */
package com.telbetra.p.indent;

// builds an indented text, a line each print
public class IndentToString {

  private StringBuilder sb = new StringBuilder();
  private int level = 0;
  private boolean usingLn = false;
  private boolean usingSpace = false;

  public void setUsingLn(boolean usingLn) {
    this.usingLn = usingLn;
  }

  public void setUsingSpace(boolean usingSpace) {
    this.usingSpace = usingSpace;
  }

  public void print(String s) {
    print(s, 0);
  }

  // delta > 0: print, then indent; delta < 0: dedent, then print
  public void print(String s, int delta) {
    // With usingLn, print("a {", 1), print("b") and print("}", -1) give "a {\n\tb\n}\n". The level
    // never drops below 0, and the last print also ends with its separator.
    if (delta < 0) {
      level = Math.max(0, level + delta);
    }
    for (int i = 0; i < level; i++) {
      sb.append(usingSpace ? "  " : "\t");
    }
    sb.append(s);
    sb.append(usingLn ? "\n" : " ");
    if (delta > 0) {
      level += delta;
    }
  }

  public String getString() {
    return sb.toString();
  }
}
