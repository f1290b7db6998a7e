package com.ixdavia.model;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.deser.std.StdDelegatingDeserializer;
import com.fasterxml.jackson.databind.ser.std.StdDelegatingSerializer;
import com.fasterxml.jackson.databind.util.Converter;
import com.fasterxml.jackson.databind.util.StdConverter;
import com.google.common.collect.ImmutableList;
import com.ixdavia.metrics.SoftAssert;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * Identifies a test or a group of tests, like "all tests" or "all test methods from this class",
 * independently of test framework.
 */
@Immutable
@JsonSerialize(using = TestPath.Serializer.class)
@JsonDeserialize(using = TestPath.Deserializer.class)
public final class TestPath implements Serializable {
  /**
   * Hierarchy of groups and tests.
   * Ordered from the outer-most to the inner-most. Aka path to this current test.
   *
   * <p> for example
   * [{"type": "group", "name": "foo"}, {"type": "test", "name": "bar"}]
   * to represent a test Bar in group Foo
   */
  public final List<TestPathComponent> components;

  /**
   * Both constructors copy into an ImmutableList, so later changes to the caller's array or
   * collection don't affect this path. A null component throws.
   */
  public TestPath(TestPathComponent... components) {
    this.components = ImmutableList.copyOf(components);
  }

  public TestPath(Collection<TestPathComponent> components) {
    this.components = ImmutableList.<TestPathComponent>copyOf(components);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    TestPath testPath = (TestPath) o;
    return components.equals(testPath.components);
  }

  @Override
  public int hashCode() {
    return Objects.hash(components);
  }

  public boolean isRoot() {
    // root is represented as the empty list
    return components.isEmpty();
  }

  TestPathComponent lastComponent() {
    // Null for the root.
    return isRoot()?null:components.get(components.size()-1);
  }

  /**
   * If a test path 'aaa' is a prefix of another test path 'bbb', return true.
   */
  public boolean isAncestorOf(TestPath that) {
    // A path is never its own ancestor. Example: a#b is an ancestor of a#b#c, but not of a#b or
    // a#x#c.
    if (components.size() >= that.components.size())
      return false; // we can't be an ancestor if we have as many or more components

    return components.equals(that.components.subList(0, components.size()));
  }

  /**
   * Returns the closest ancestor (or self) of this path whose type is the given type.
   */
  public TestPath ancestorOfType(String type) {
    if (type==null)
      throw new IllegalArgumentException("type is null");

    // ancestor() tests only non-root paths, so lastComponent() is never null here.
    return ancestor(t -> type.equals(t.lastComponent().type));
  }

  /**
   * Closest ancestor (or self) that matches the given predicate
   */
  public TestPath ancestor(Predicate<TestPath> f) {
    // Tests self first, then each parent in turn. The root itself is never tested; null means
    // nothing matched.
    TestPath t = this;
    while (!t.isRoot()) {
      if (f.test(t))
        return t;
      t = t.getParent();
    }
    return null;
  }

  public @Nullable TestPath getParent() {
    if (isRoot())
      return null;

    // The constructor copies the subList view, so the parent does not share state with this path.
    return new TestPath(components.subList(0,components.size()-1));
  }

  public @Nullable TestPathComponent findComponent(String typeName) {
    for (TestPathComponent c : components) {
      if (Objects.equals(c.type, typeName))
        return c;
    }
    return null;
  }

  public TestPath child(TestPathComponent child) {
    return new TestPath(ImmutableList.<TestPathComponent>builder().addAll(components).add(child).build());
  }

  public TestPath child(String type, String name) {
    return child(new TestPathComponent(type, name));
  }

  public TestPath child(TestPath subPath) {
    return new TestPath(ImmutableList.<TestPathComponent>builder().addAll(components).addAll(subPath.components).build());
  }

  /**
   * Same bounds as List.subList, with e excluded. Example: on a#b#c, subPath(0,-1) gives a#b and
   * subPath(-2,3) gives b#c.
   */
  public TestPath subPath(int s, int e) {
    // negative indices count from the end
    if (s<0) s=length()+s;
    if (e<0) e=length()+e;
    return new TestPath(components.subList(s,e));
  }

  /**
   * How many components does a test path have?
   */
  public int length() {
    return components.size();
  }

  public static final TestPath ROOT = new TestPath();

  public static TestPath create(String type, String name) {
    return ROOT.child(type, name);
  }

  /**
   * cf. {@link #truncateF} if you further need to truncate it.
   */
  @Override
  public String toString() {
    // '#' separates components; encodeTo escapes it inside values, so fromString can split on it.
    StringBuilder buf = new StringBuilder();
    boolean first = true;
    for (TestPathComponent c : components) {
      if (first)  first=false;
      else        buf.append('#');
      c.appendTo(buf);
    }
    return buf.toString();
  }

  /**
   * Converts a test path to semi-short name for human consumption.
   */
  public String toDisplayName() {
    // Paths of up to two components print in full. Longer ones keep only the first and last, with
    // the first name shortened. Example: file=src/a/Foo.java#class=Foo#testcase=bar becomes
    // file=Foo.java...testcase=bar.
    if (length()<=2) return toString();

    TestPathComponent first = components.get(0);
    String f;
    if ("file".equals(first.type)) {
      f = lastElementOf(first.name, '/');
    } else
    if ("class".equals(first.type)) {
      f = lastElementOf(first.name, '.');
    } else {
      f = first.name;
    }

    StringBuilder buf = new StringBuilder();
    new TestPathComponent(first.type, f).appendTo(buf);
    buf.append("...");
    lastComponent().appendTo(buf);
    return buf.toString();
  }

  private static String lastElementOf(String src, char d) {
    int t = src==null ? -1 : src.lastIndexOf(d);
    return t==-1 ? src : src.substring(t+1);
  }

  private static final SoftAssert LEGACY_TEST_NAME = new SoftAssert(TestPath.class, "legacyTestName");

  /**
   * Deserialize from the encoded string form.
   *
   * Also accepts the legacy JSON array form.
   */
  public static TestPath fromString(String str) {
    if (str.startsWith("[")) {
      String s = str;
      // s is a copy of str because the lambda needs an effectively final variable, and str is
      // reassigned below.
      LEGACY_TEST_NAME.assertThat(false, ()->"Still parsing legacy test path: "+s);

      // The default ObjectMapper fails on unknown properties, and TestPathComponent maps only type
      // and name. Only this exact text is removed; other spacing or a non-null lineno stays.
      str = str.replace(", \"lineno\": null", "");

      try {
        return MAPPER.reader(TestPath.class).readValue(str);
      } catch (IOException e) {
        // not JSON after all; fall through to the '#'-delimited format
      }
    }

    // each test path component is delimited by '#',
    // and each component is 'name=value'
    try {
      List<TestPathComponent> components = new ArrayList<>();
      // Empty input gives the root. Splitting "" would instead yield one empty component.
      if (!str.isEmpty()) {
        // String.split drops trailing empty strings, so a trailing '#' adds no component.
        for (String c : str.split("#")) {
          components.add(TestPathComponent.fromString(c));
        }
      }
      return new TestPath(components);
    } catch (IllegalArgumentException e) {
      // Wraps component errors so that the message shows the whole path.
      throw new IllegalArgumentException("Invalid test path: "+str, e);
    }
  }

  private static final ObjectMapper MAPPER = new ObjectMapper();

  /**
   * Uses {@link StdDelegatingSerializer} so that the JSON representation
   * is the serialized form of the {@code components} field.
   */
  static class Serializer extends StdDelegatingSerializer {
    /**
     * Writes a TestPath as the JSON array of its components.
     */
    public Serializer() {
      super(TestPath.class,new StdConverter<TestPath, List<TestPathComponent>>() {
        @Override
        public List<TestPathComponent> convert(TestPath value) {
          return value.components;
        }
      });
    }

    @Override
    protected StdDelegatingSerializer withDelegate(Converter<Object, ?> converter, JavaType delegateType, JsonSerializer<?> delegateSerializer) {
      return new StdDelegatingSerializer(converter, delegateType, delegateSerializer);
    }
  }

  static class Deserializer extends StdDelegatingDeserializer<TestPath> {
    public Deserializer() {
      // Reads the JSON array of components and wraps it in a TestPath.
      super(new StdConverter<TestPathComponent[], TestPath>() {
        @Override
        public TestPath convert(TestPathComponent[] value) {
          return new TestPath(value);
        }
      });
    }

    @Override
    protected StdDelegatingDeserializer<TestPath> withDelegate(Converter<Object, TestPath> converter, JavaType delegateType, JsonDeserializer<?> delegateDeserializer) {
      return new StdDelegatingDeserializer<TestPath>(converter, delegateType, delegateDeserializer);
    }
  }

  /**
   * Keeps the first 16 and last 16 characters around "..", so a 40-character name becomes 34
   * characters. Names under 32 characters are returned unchanged.
   */
  public static Function<String,String> truncateF = (fullName)-> {
    if (fullName.length()>=32)
      return fullName.substring(0, 16) + ".." + fullName.substring(fullName.length() - 16);
    else
      return fullName;
  };

  private static final long serialVersionUID = 1L;
}
