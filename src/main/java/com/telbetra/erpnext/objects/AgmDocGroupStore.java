/*
 * Keeps the document group names of a properties file in one shared Instance. The caller sets
 * filename first, then load() reads docgroup.count and takes docgroup.1 up to that count, in that
 * order.
 */
package com.telbetra.erpnext.objects;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

// the document groups listed by the file given with -docgroups=
public class AgmDocGroupStore {

  public String filename = null;

  public List<String> docgroups = new ArrayList<String>();

  private AgmDocGroupStore() {
  }

  public void load() throws IOException {

    // With no file set, load keeps the current list unchanged.
    if (filename == null) {
      return;
    }
    System.out.println("--- Loading docgroups=" + filename);
    Properties properties = new Properties();
    try (FileReader reader = new FileReader(new File(filename))) {
      properties.load(reader);
    }

    // The list is cleared only after the file has been read, so a missing file leaves the old
    // groups. A number with no entry is skipped, so count=3 with only docgroup.1 and docgroup.3
    // gives two groups.
    docgroups.clear();
    String value = properties.getProperty("docgroup.count");
    if (value != null) {
      int count = Integer.parseInt(value);
      for (int i = 1; i <= count; i++) {
        value = properties.getProperty("docgroup." + i);
        if (value != null) {
          docgroups.add(value);
        }
      }
    }
    System.out.println("--- " + docgroups.size() + " docgroup(s) loaded.");
  }

  public static AgmDocGroupStore Instance = new AgmDocGroupStore();
}
