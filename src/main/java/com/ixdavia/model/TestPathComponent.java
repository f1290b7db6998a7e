/*
 * Represents one step of a test path as an optional type and name plus a table of extra metadata,
 * with a text form used when TestPath joins components with '#'. appendTo writes type=name when
 * both are set, then &key=value pairs in key order, escaping '=', '#', '&' and '%' as %XX.
 * fromString splits on '&', reads the first piece as type=name and decodes the escapes. Jackson
 * sees only type and name, so metadata in rest does not survive JSON.
 */
package com.ixdavia.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableMap;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.BiConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@JsonAutoDetect(isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@Immutable
public final class TestPathComponent implements Serializable {
  /**
   * "account" or "target" etc. Final component of this would have
   * "test" as the type, but that's not mandatory.
   */
  @JsonProperty
  @Nullable
  public final String type;

  @JsonProperty
  @Nullable
  public final String name;

  /**
   * Table of metadata.
   */
  @Nonnull
  @JsonIgnore
  public final Map<String,String> rest;

  /**
   * Deserialization constructor.
   */
  @JsonCreator(mode = JsonCreator.Mode.PROPERTIES)
  public TestPathComponent(
      @JsonProperty("type") String type,
      @JsonProperty("name") String name) {
    // Only this constructor interns the type. equals still compares with Objects.equals, not
    // identity.
    this.type = type==null ? null : type.intern();
    this.name = name;
    this.rest = Collections.emptyMap();
  }

  /**
   * @param rest
   *      Properties outside of "type" and "name". Must include neither "type" nor "name".
   */
  public TestPathComponent(String type, String name, Map<String,String> rest) {
    this.type = type;
    this.name = name;
    this.rest = ImmutableMap.copyOf(rest);

    if (rest.containsKey("type"))  throw new IllegalArgumentException("Two entries of 'type'");
    if (rest.containsKey("name"))  throw new IllegalArgumentException("Two entries of 'name'");
  }

  /**
   * @param all Full set of key/value pairs
   */
  public TestPathComponent(Map<String,String> all) {
    // Splits a flat map into type, name and the remaining entries. A missing type or name stays
    // null. fromString calls this after storing the first piece under "type" and "name".
    String t = null, n = null;
    ImmutableMap.Builder<String,String> b = ImmutableMap.builder();
    for (Map.Entry<String, String> e : all.entrySet()) {
      String k = e.getKey();
      String v = e.getValue();

      switch (k) {
        case "type":
          t = v;
          break;
        case "name":
          n = v;
          break;
        default:
          b.put(k, v);
      }
    }
    type = t;
    name = n;
    rest = b.build();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)  return true;
    if (o == null || getClass() != o.getClass())  return false;
    TestPathComponent that = (TestPathComponent) o;
    return Objects.equals(type, that.type) && Objects.equals(name, that.name) && rest.equals(that.rest);
  }

  @Override
  public int hashCode() {
    // Only type and name are hashed. Components that differ only in rest share a hash but stay
    // unequal, which still meets the equals/hashCode contract.
    return Objects.hash(type, name);
  }

  /**
   * Is this a pointer to the root test result?
   */
  public boolean isEmpty() {
    return type==null && name==null && rest.isEmpty();
  }

  /**
   * Serialized in the encoded string form.
   */
  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder();
    appendTo(buf);
    return buf.toString();
  }

  void appendTo(StringBuilder buf) {
    // Example: type "class", name "a=b" and rest {k=v} encode as class=a%3Db&k=v.
    boolean shortNameAndType = type!=null && name!=null;

    TreeMap<String,String> tbw;
    if (shortNameAndType) {
      tbw = new TreeMap<>(rest);
      encodeTo(type,buf);
      buf.append('=');
      encodeTo(name,buf);
    } else {
      // name and type in a sorted place
      tbw = new TreeMap<>(rest);
      if (type!=null)   tbw.put("type",type);
      if (name!=null)   tbw.put("name",name);
      if (tbw.isEmpty()) {// must use the delimiter so that this gets parsed correctly
        buf.append('&');
        return;
      }
    }

    tbw.forEach((k,v)-> {
      buf.append('&');
      encodeTo(k,buf);
      buf.append('=');
      encodeTo(v,buf);
    });
  }

  private void encodeTo(String s, StringBuilder buf) {
    for (int i=0; i<s.length(); i++) {
      char ch = s.charAt(i);
      switch (ch) {
        case '=':
        case '#':
        case '&':
        // '%' is escaped too, so decode can treat every '%' as the start of an escape. All other
        // characters pass through unchanged.
        case '%':
          buf.append('%');
          assert ch<256;
          // The escape is two uppercase hex digits, so '#' (35) becomes %23 and '&' (38) becomes
          // %26.
          buf.append(HEX.charAt(ch / 16));
          buf.append(HEX.charAt(ch % 16));
          break;
        default:
          buf.append(ch);
      }
    }
  }

  private static final String HEX = "0123456789ABCDEF";

  /**
   * Turn a test path component string back into an object.
   */
  static TestPathComponent fromString(String c) {
    Map<String,String> m = new HashMap<>();
    boolean first = true;
    // Example: "class=Foo&k=v" gives type class, name Foo and rest {k=v}. A repeated key,
    // including a later type or name pair, keeps its last value.
    for (String kv : c.split("&")) {
      if (first) {
        first = false;
        if (!kv.isEmpty())
          parseKeyValue(kv, (k, v) -> {
            m.put("type", k);
            m.put("name", v);
          });
      } else {
        parseKeyValue(kv, m::put);
      }
    }
    return new TestPathComponent(m);
  }

  private static void parseKeyValue(String kv, BiConsumer<String, String> consumer) {
    int split = kv.indexOf('=');
    if (split<0)
      throw new IllegalArgumentException(kv+" is missing a separator '='");
    consumer.accept(decode(kv,0,split),decode(kv,split+1,kv.length()));
  }

  private static String decode(String str, int s, int e) {
    // buf stays null until the first '%', so text with no escapes comes back as a plain substring.
    StringBuilder buf = null;
    for (int i=s; i<e; i++) {
      char ch = str.charAt(i);
      if (ch=='%') {
        if (buf==null) {
          buf = new StringBuilder(e-s);
          buf.append(str,s,i);
        }

        // Example: %3D gives 3*16+13 = 61, which is '='. Lowercase digits fail in hexDecode. A '%'
        // with fewer than two characters after it raises StringIndexOutOfBoundsException, not
        // IllegalArgumentException.
        buf.append((char)(hexDecode(str.charAt(i+1))*16+hexDecode(str.charAt(i+2))));
        i+=2;
      } else {
        if (buf!=null)
          buf.append(ch);
      }
    }
    if (buf!=null)
      return buf.toString();
    else
      return str.substring(s,e);
  }

  private static int hexDecode(char ch) {
    int i = HEX.indexOf(ch);
    if (i<0)  throw new IllegalArgumentException("Not a valid hex character: "+ch);
    return i;
  }
}
