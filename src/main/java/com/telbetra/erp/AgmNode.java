/*
 * Base handler for servlet requests: every hook returns false unless a subclass overrides it.
 * Command GETs and POSTs both fall through to doCmdGetOrPost, so a subclass that serves commands
 * for either method can override that one method alone.
 */
package com.telbetra.erp;

import com.telbetra.web.AgmUserInfo;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AgmNode {
  
  public AgmNode() {
    
  }
  
  public boolean doUriGet(AgmUserInfo login, String uri, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    return false;
  }
  
  public boolean doUriPost(AgmUserInfo login, String uri, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    return false;
  }
  
  public boolean doCmdGet(AgmUserInfo login, String cmd, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    return doCmdGetOrPost(login, cmd, request, response);
  }

  public boolean doCmdPost(AgmUserInfo login, String cmd, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    return doCmdGetOrPost(login, cmd, request, response);
  }
  
  public boolean doCmdGetOrPost(AgmUserInfo login, String cmd, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    return false;
  }
  
  /**
   * Headers and status are set before the body is written, because they cannot change once output
   * is committed. Returns true, so a handler can end with return sendResponseJson(response, json).
   */
  protected boolean sendResponseJson(HttpServletResponse response, String json) throws IOException {
    
    response.setContentType("application/json");
    response.setCharacterEncoding("UTF-8");
    response.setStatus(HttpServletResponse.SC_OK);
    
    byte[] utf8 = json.getBytes("UTF8");
    response.getOutputStream().write(utf8, 0, utf8.length);
    
    return true;
  }
  
  
}
