package com.telbetra.p.cp;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class ClassPathUtils {

  // makes the classes of a jar reachable through the thread's context class loader
  public static void addPath(String jar) {

    if (jar == null) {
      return;
    }
    try {
      URL url = new File(jar).toURI().toURL();
      Thread thread = Thread.currentThread();
      thread.setContextClassLoader(new URLClassLoader(new URL[] { url }, thread.getContextClassLoader()));
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(jar, e);
    }
  }
}
