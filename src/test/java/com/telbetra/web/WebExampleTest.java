/*
 * Runs WebExample.run and checks that the node reply and the command reply carry the values taken
 * from their requests.
 */
package com.telbetra.web;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class WebExampleTest {

  static void assertJson(String expected, String actual) {
    // similar compares JSON content without regard to key order, so the order the maps produce
    // does not matter; the actual reply is used as the failure message.
    assertTrue(actual, new JSONObject(expected).similar(new JSONObject(actual)));
  }

  @Test
  public void nodeAndCommandAnswerJsonBuiltFromTheRequest() throws Exception {
    List<String> replies = WebExample.run("src/test/resources/web-example-pages.properties");
    assertJson("{'node': 'hello', 'name': 'Ani'}", replies.get(0));
    assertJson("{'cmd': 'echo', 'all': {'name': 'Ani', 'lang': 'id'}, 'picked': {'name': 'Ani'}}", replies.get(1));
  }
}
