/*
 * Serves as the base command for web requests. doGet and doPost only log the class name and throw
 * UnsupportedOperationException, while the protected helpers copy request parameters into a map
 * and write a JSON reply.
 */
package com.telbetra.web;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AgmCmd {

	public boolean doGet(AgmUserInfo agmUserInfo, String cmdPrm, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		System.out.println("--- " + this.getClass());
		throw new UnsupportedOperationException();
	}

	public boolean doPost(AgmUserInfo agmUserInfo, String cmdPrm, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		System.out.println("--- " + this.getClass());
		throw new UnsupportedOperationException();
	}


	protected void getParameters(HttpServletRequest request, Map<String, Object> parMap) {
		for(Enumeration<String> e = request.getParameterNames(); e.hasMoreElements();) {
			String key = e.nextElement();
			Object pVal = request.getParameter(key);
			parMap.put(key, pVal);
		}
	}

	/**
	 * Refreshes only the keys already in parMap, setting each to the request value, or to null
	 * when the parameter is absent. Replacing values leaves the iterated key set unchanged.
	 */
	protected void getParametersFromMap(HttpServletRequest request, Map<String, Object> parMap) {
		for(String key : parMap.keySet()) {
			Object pVal = request.getParameter(key);
			parMap.put(key, pVal);
		}
	}

	protected boolean sendResponseJson(HttpServletResponse response, String json) throws IOException {
		response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        response.setStatus(HttpServletResponse.SC_OK);
        byte[] utf8 = json.getBytes("UTF8");
        // Writes the bytes straight to the output stream without flushing or closing it, and the
        // method returns true regardless.
        response.getOutputStream().write(utf8,0,utf8.length);
		return true;
	}
}
