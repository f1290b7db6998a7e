/*
 * Covers TestPath's text form, where # separates components, & separates key=value pairs and
 * reserved characters are percent-encoded. Also covered are its JSON form as an array of
 * components, navigation between paths, and shortened display names. The older JSON-array text
 * must still parse, and each such parse is counted on the legacyTestName counter.
 */
package com.ixdavia.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.codahale.metrics.Counter;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixdavia.metrics.Metrics;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TestPathTest {
  private static final ObjectMapper MAPPER = new ObjectMapper();

  @Test
  void textFormRoundTrips() {
    // The name holds each reserved character, so the text must escape =, #, & and % as %3D, %23,
    // %26 and %25. Extra keys come out sorted, line before z, and the empty component prints as a
    // lone &.
    TestPath path = TestPath.create("file", "a=b#c&d%e")
        .child(new TestPathComponent("class", "Foo", Map.of("z", "1", "line", "3")))
        .child(new TestPathComponent(Map.of()));
    String text = "file=a%3Db%23c%26d%25e#class=Foo&line=3&z=1#&";
    assertEquals(text, path.toString());
    assertEquals(path, TestPath.fromString(text));
    // The root path is the empty string in both directions.
    assertEquals("", TestPath.ROOT.toString());
    assertEquals(TestPath.ROOT, TestPath.fromString(""));

    Counter legacy = Metrics.METRICS.counter("com.ixdavia.model.TestPath.legacyTestName");
    long before = legacy.getCount();
    // Parsed twice, so the counter must rise by exactly two; a null lineno in the old form is
    // accepted.
    for (int i = 0; i < 2; i++) {
      assertEquals(TestPath.create("file", "a").child("test", "b"), TestPath.fromString(
          "[{\"type\": \"file\", \"name\": \"a\", \"lineno\": null}, {\"type\": \"test\", \"name\": \"b\"}]"));
    }
    assertEquals(before + 2, legacy.getCount());

    // A segment without = is rejected, and the error message starts with the prefix checked below.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> TestPath.fromString("file=a#oops"));
    assertTrue(e.getMessage().startsWith("Invalid test path: "), e.getMessage());
  }

  @Test
  void jsonIsTheArrayOfComponents() throws Exception {
    TestPath path = TestPath.create("file", "a.py").child("test", "t");
    String json = MAPPER.writeValueAsString(path);
    assertEquals("[{\"type\":\"file\",\"name\":\"a.py\"},{\"type\":\"test\",\"name\":\"t\"}]", json);
    assertEquals(path, MAPPER.readValue(json, TestPath.class));

    OptimizationResult result = MAPPER.readValue(
        MAPPER.writeValueAsString(new OptimizationResult(5, path, 0.5)), OptimizationResult.class);
    assertEquals(5, result.duration);
    assertEquals(path, result.testPath);
    assertEquals(0.5, result.density);
  }

  @Test
  void navigation() {
    TestPath a = TestPath.create("file", "a");
    TestPath ab = a.child("class", "b");
    TestPath abc = ab.child(new TestPathComponent("test", "c"));
    TestPath bc = TestPath.create("class", "b").child("test", "c");
    // Appending a multi-component path adds all of its components in order.
    assertEquals(abc, a.child(bc));
    assertEquals(ab, abc.getParent());
    assertNull(TestPath.ROOT.getParent());

    // ancestor and ancestorOfType count the path itself, while isAncestorOf is strict: a path is
    // not its own ancestor.
    assertEquals(abc, abc.ancestor(t -> true));
    assertEquals(a, abc.ancestorOfType("file"));
    assertEquals(abc, abc.ancestorOfType("test"));
    assertNull(abc.ancestorOfType("suite"));
    // A null type is rejected instead of matching nothing.
    assertThrows(IllegalArgumentException.class, () -> abc.ancestorOfType(null));

    assertTrue(a.isAncestorOf(abc));
    assertFalse(abc.isAncestorOf(abc));
    // isAncestorOf compares components, not just depth: a/x/c does not lie under a/b.
    assertFalse(ab.isAncestorOf(a.child("class", "x").child("test", "c")));

    assertEquals("b", abc.findComponent("class").name);
    assertNull(abc.findComponent("suite"));
    // findComponent still finds class=b after a leading component written as &name=x.
    assertEquals("b", TestPath.fromString("&name=x#class=b").findComponent("class").name);
    // Negative indexes count from the end: (0, -1) drops the last component, and (-2, 3) keeps the
    // last two of three.
    assertEquals(ab, abc.subPath(0, -1));
    assertEquals(bc, abc.subPath(-2, 3));
  }

  @Test
  void displayNames() {
    // A two-component path prints unchanged. Longer paths keep only the first and last components,
    // joined by three dots. A file value is cut to its last path segment and a class value to its
    // last dotted part, while suite, &name and &type forms keep their text.
    assertEquals("file=a/b.py#test=t", TestPath.fromString("file=a/b.py#test=t").toDisplayName());
    assertEquals("file=Foo.java...testcase=bar",
        TestPath.fromString("file=src/a/Foo.java#class=Foo#testcase=bar").toDisplayName());
    assertEquals("class=Foo...test=t", TestPath.fromString("class=com.x.Foo#method=m#test=t").toDisplayName());
    assertEquals("suite=a.b/c...test=t", TestPath.fromString("suite=a.b/c#case=x#test=t").toDisplayName());
    assertEquals("&name=a/b...test=t", TestPath.fromString("&name=a/b#case=x#test=t").toDisplayName());
    assertEquals("&type=file...test=t", TestPath.fromString("&type=file#case=x#test=t").toDisplayName());

    // A 31-character name stays whole; at 32 characters the first 16 and the last 16 are kept
    // around two dots.
    String name31 = "0123456789abcdefghijklmnopqrstu";
    assertEquals(name31, TestPath.truncateF.apply(name31));
    assertEquals("0123456789abcdef..ghijklmnopqrstuv", TestPath.truncateF.apply(name31 + "v"));
  }
}
