/*
 * Parses command-line arguments of the form -key=value for port, conf, pages and docgroups. It
 * stores the results in shared static settings and records which keys were seen in the has_ flags.
 * A conf argument loads a properties file and hands it to JettyCfg. A pages argument loads a
 * properties file that lists node classes and loads each class by reflection.
 */
package com.telbetra.erp;

import com.telbetra.core.Global_Vars;
import com.telbetra.erpnext.ErpNext_Vars;
import com.telbetra.erpnext.objects.AgmDocGroupStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Properties;

public class JettyArg {
  
  public static boolean has_port = false;
  public static boolean has_conf = false;
  public static boolean has_docgroups = false;
  public static boolean has_pages = false;
  
  /**
   * Returns the text after the prefix, or null when the prefix does not match. For example,
   * -port=8080 with key port gives 8080.
   */
  private static String getArg(String arg, String simple_key) {

    String key = "-" + simple_key + "=";
    String ans = null;
    
    if (arg.startsWith(key)) {
        ans = arg.substring(key.length());
    }
    
    return ans;
  }
  
  public static void processArg(String arg)
      throws IOException {
        
    String value = null;
    
    // Keys are tried in order and the first match wins. Any other argument throws AssertionError,
    // and a non-numeric port throws NumberFormatException.
    if ((value = getArg(arg, "port")) != null) {
      // port
      has_port = true;
      Global_Vars.PORT = Integer.parseInt(value);
    }
    else if ((value = getArg(arg, "conf")) != null) {
      // conf
      has_conf = true;
      Properties p = new Properties();
      
      System.out.println("--- Loding config=" + value);
      try (FileReader reader = new FileReader(new File(value))) {
        p.load(reader);
        JettyCfg.doProperties(p);
      }
    }
    else if ((value = getArg(arg, "pages")) != null) {
        // pages
        has_pages = true;
        do_pages(value);
      }
    else if ((value = getArg(arg, "docgroups")) != null) {
        // docgroups
        has_docgroups = true;
        AgmDocGroupStore.Instance.filename = value;
      }
    else {
      throw new AssertionError("Invalid arg: " + arg);
    }
  }
  
  /**
   * Expects node.count=N and entries node.1 to node.N, each naming a class. A missing entry is
   * skipped and not counted. File, class and field errors are printed, not thrown, so startup goes
   * on with fewer nodes. A non-numeric node.count is not caught here.
   */
  public static void do_pages(String value) {
    
    Properties properties = new Properties();
    
    try {
      System.out.println("--- Loading pages=" + value);
      
      
      int loaded_counter = 0;
      
      try (FileReader reader = new FileReader(new File(value))) {
        properties.load(reader);
      }
      
      
      value = properties.getProperty("node.count");

      if (value != null) {
        
        int ivalue = Integer.parseInt(value);

        Class _class;
        Field field;
        AgmNode node;
        
        for(int i = 1; i <= ivalue; i++) {
          value = properties.getProperty("node." + i);
          if (value != null) {
            if (ErpNext_Vars.debug_page) System.out.println("--- Loading class: " + value);
            _class = Class.forName(value);
            // reading the static Instance field initializes and registers the node
            field = _class.getField("Instance");
            // The cast throws ClassCastException if Instance is not an AgmNode, and nothing here
            // catches it.
            node = (AgmNode) field.get(null);
            
            loaded_counter++;
          }
        }
        
      }
      
      System.out.println("--- " + loaded_counter + " node(s) loaded.");
      
      
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    
  }

  
}
