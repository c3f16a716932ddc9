/*
 * JUnit 5 tests that pin the results of the library's small static helpers, each test on one
 * helper family. Every test builds its input inline and checks the outputs directly. The temp-file
 * test is the only one that touches the file system, and it deletes the files it creates.
 */
package com.melnelor.bdf.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnelor.bdf.util.array.ArrayUtil;
import com.melnelor.bdf.util.exception.BaseException;
import com.melnelor.bdf.util.json.JSONString;
import com.melnelor.bdf.util.json.JSONStringer;
import com.melnelor.bdf.util.ldap.LDAPSecurityUtils;
import com.melnelor.bdf.util.map.AppendLinkedHashMap;
import com.melnelor.bdf.util.map.MapBuilderUtil;
import com.melnelor.bdf.util.path.PathUtil;
import com.melnelor.bdf.util.random.RandomUtil;
import com.melnelor.bdf.util.sort.SortAble;
import com.melnelor.bdf.util.sort.SortCompare;
import com.melnelor.bdf.util.tree.TreeUtil;
import com.melnelor.bdf.util.type.TypeUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The small helpers, a test each.
 */
class HelpersTest {

	@Test
	void splitsDelimitedStrings() {
		// A trailing comma adds no element, so "1,2," gives two integers.
		assertEquals(List.of(1, 2), CollectionUtil.string2IntegerList("1,2,"));
		assertEquals(List.of(3L, 4L), CollectionUtil.string2LongList("3;4", ";"));
		// Parts are not trimmed; the space before b is kept.
		assertEquals(List.of("a", " b"), CollectionUtil.string2StringList("a, b"));
		assertTrue(CollectionUtil.string2StringList("").isEmpty());
		// Empty text gives an empty list, but null gives null.
		assertNull(CollectionUtil.string2IntegerList(null));
		// An empty part between two commas is parsed and throws, unlike the trailing one above.
		assertThrows(NumberFormatException.class, () -> CollectionUtil.string2IntegerList("1,,2"));
	}

	/**
	 * Minimal SortAble whose number may be null, to see where a null sorts.
	 */
	static class Item implements SortAble {
		Integer no;

		Item(Integer no) {
			this.no = no;
		}

		public Integer getSortNo() {
			return no;
		}

		public void setSortNo(Integer sortNo) {
			no = sortNo;
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	void sortsBySortNumber() {
		Item three = new Item(3), none = new Item(null), five = new Item(5);
		List<SortAble> items = new ArrayList<>(List.of(three, none, five));
		// Descending gives 5, 3 and then the null item; ascending reverses it, so null counts as
		// the smallest.
		items.sort(SortCompare.getCompareDesc());
		assertEquals(List.of(five, three, none), items);
		items.sort(SortCompare.getCompareAsc());
		assertEquals(List.of(none, three, five), items);
	}

	@Test
	void buildsJsonWithValuesWritingTheirOwnText() {
		// A value that writes its own JSON text, which must be inserted verbatim rather than
		// quoted.
		JSONString raw = () -> "{\"own\":true}";
		JSONStringer json = new JSONStringer();
		json.object().key("a").value(1).key("b").value(raw);
		// Until the outer object is closed, toString gives null instead of partial text.
		assertNull(json.toString());
		json.endObject();
		assertEquals("{\"a\":1,\"b\":{\"own\":true}}", json.toString());
	}

	@Test
	void recognisesBrowsers() {
		// This string also names Safari yet must count as Chrome; the version is the text after
		// Chrome/ and the main number is 120.
		BrowserInfo chrome = BrowserUtil.getBrowserInfoByUserAgent(
				"Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.1 Safari/537.36");
		assertTrue(chrome.isChrome());
		assertEquals("120.0.1", chrome.getVersion());
		assertEquals(120, chrome.getMainVersionNumber());
		// There is no MSIE token here, only Trident and rv:11.0, yet it must count as IE11.
		BrowserInfo ie11 = BrowserUtil.getBrowserInfoByUserAgent("Mozilla/5.0 (Windows NT 10.0; Trident/7.0; rv:11.0) like Gecko");
		assertTrue(ie11.isIE11());
		BrowserInfo ie8 = BrowserUtil.getBrowserInfoByUserAgent("Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1)");
		assertTrue(ie8.isIE());
		assertEquals("8.0", ie8.getVersion());
		// Contains Chrome and Safari too, but must be reported as Edge.
		assertTrue(BrowserUtil.getBrowserInfoByUserAgent("Chrome/70.0 Safari/537.36 Edge/18.17763").isEdge());
		// The main version is the part of "115.0" before the dot.
		assertEquals("115", BrowserUtil.getBrowserInfoByUserAgent("Gecko/20100101 Firefox/115.0").getMainVersion());
		assertTrue(BrowserUtil.getBrowserInfoByUserAgent("").isNull());
		// An empty agent gives a null-info result; an unknown one gives main version number -1.
		assertEquals(-1, BrowserUtil.getBrowserInfoByUserAgent("curl/8.0").getMainVersionNumber());
	}

	@Test
	void buildsChainableMaps() {
		// a, b and c go in, then a is removed, then c and the absent x, leaving only b=2.
		Map<String, Integer> map = MapBuilderUtil.buildMap("a", 1).append("b", 2).append("c", 3).removeItem("a")
				.removeAll(new Object[] { "c", "x" });
		assertEquals(Map.of("b", 2), map);
		// The linked map keeps first insertion order: appending z again updates its value to 4 but
		// not its position.
		AppendLinkedHashMap<String, Integer> linked = MapBuilderUtil.<String, Integer>buildLinkedMap("z", 1).append("a", 2)
				.appendAll(Map.of("m", 3)).append("z", 4);
		assertEquals(List.of("z", "a", "m"), new ArrayList<>(linked.keySet()));
		assertEquals(4, linked.get("z"));
		// Removing a key that is not present leaves {k=v} as it was.
		assertEquals(Map.of("k", "v"), MapBuilderUtil.buildRawMap(Map.of("k", "v")).removeAll(List.of("x")));
	}

	@Test
	void namesPathsAndTempFiles() throws Exception {
		// Both / and \ count as separators.
		assertEquals("c.txt", PathUtil.getFileName("a/b\\c.txt"));
		assertEquals("a/b", PathUtil.getFilePath("a/b/c.txt"));
		// The extension starts at the last dot, so ".gz" and not ".tar.gz".
		assertEquals(".gz", PathUtil.getFileExtension("a.tar.gz"));
		assertEquals("gz", PathUtil.getFileExtensionWithoutDot("a.tar.gz"));
		// A name that starts with its only dot is kept whole.
		assertEquals(".project", PathUtil.getFileNameWithoutExtension("x/.project"));
		// Runs of slashes collapse to one, a single leading slash stays and the trailing one goes.
		assertEquals("/a/b", PathUtil.getFtpFileName("//a///b/"));
		// The null part is skipped, the backslash becomes a slash and doubled slashes merge.
		assertEquals("a/b/c", PathUtil.combinePath("a/", null, "/b\\c"));
		assertTrue(PathUtil.getAbsolutePath("classpath:jta.properties").endsWith("/test-classes/jta.properties"));
		// The text after the prefix is trimmed and its trailing slash dropped.
		assertEquals("/x", PathUtil.getAbsolutePath("absolutepath: /x/"));
		assertTrue(PathUtil.getClassPath().endsWith("/test-classes/"));
		assertTrue(PathUtil.getDistTempPath("sub").isDirectory());

		// nanoTime keeps the name from meeting a file left by an earlier run.
		String name = "helpers-" + System.nanoTime() + ".txt";
		File first = PathUtil.getDistTempFile(name);
		File second = PathUtil.getDistTempFile(name);
		// The first call takes the name, so the second gets "_1" inserted before the extension.
		assertEquals(name.replace(".txt", "_1.txt"), second.getName());
		long before = System.currentTimeMillis();
		File fresh = PathUtil.getDistTempFile();
		// The no-argument name is "F" followed by 17 digits in yyyyMMddHHmmssSSS, read back from
		// characters 1 to 17 and required to fall between the times taken around the call.
		long stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(fresh.getName().substring(1, 18)).getTime();
		assertTrue(fresh.getName().startsWith("F") && before <= stamp && stamp <= System.currentTimeMillis(), fresh.getName());
		first.delete();
		second.delete();
		fresh.delete();
	}

	@Test
	void tellsSimpleTypes() {
		// Primitives and one-dimensional String arrays are simple; a two-dimensional array, Object
		// and null are not.
		assertTrue(TypeUtil.isSimpleType(int.class));
		assertTrue(TypeUtil.isSimpleType(String[].class));
		assertFalse(TypeUtil.isSimpleType(int[][].class));
		assertFalse(TypeUtil.isSimpleType(Object.class));
		assertFalse(TypeUtil.isSimpleType(null));
	}

	@Test
	void arrayListAndIdHelpers() {
		// A list is joined unquoted.
		assertEquals("a,b", ArrayUtil.getIdString(List.of("a", "b")));
		// String elements are quoted without doubling quotes already present, and the blank
		// element is dropped.
		assertEquals("'a','b'", ArrayUtil.getIdString(new String[] { "a", "'b'", " " }));
		assertEquals("1,2", ArrayUtil.getIdString(new Integer[] { 1, 2 }));
		// "1;2;1" splits at ";" into Longs, and distinct keeps first occurrences in order, giving
		// 1 and 2.
		assertArrayEquals(new Long[] { 1L, 2L }, ArrayUtil.distinct(ArrayUtil.string2LongArray("1;2;1", ";")));
		assertArrayEquals(new String[] { "a", "b", "c" }, ArrayUtil.append(ArrayUtil.merge(new String[] { "a" }, new String[] { "b" }), "c"));
		// The int array is boxed into an Integer list.
		assertEquals(List.of(1, 2), ArrayUtil.toList(Integer.class, new int[] { 1, 2 }));
		// Every "y" is removed, not only the first.
		assertEquals(List.of("x"), ArrayUtil.remove(new ArrayList<>(List.of("y", "x", "y")), "y"));
		assertArrayEquals(new Integer[] { 1 }, ArrayUtil.removeNullInArray(Integer.class, new Integer[] { null, 1 }));
		assertTrue(ArrayUtil.isEmpty(null));
		assertTrue(ArrayUtil.notEmpty(ArrayUtil.toListObject("a")));
	}

	@Test
	void randomTextPaddingAndChineseDigits() {
		assertTrue(RandomUtil.getRandomNumber(6).matches("[0-9]{6}"));
		assertTrue(RandomUtil.getRandomChar(4).matches("[A-Z]{4}"));
		assertTrue(RandomUtil.getRandomMix(8).matches("[0-9A-Z]{8}"));
		// Left-padded with zeros to 5 characters; the longer input below comes back unchanged.
		assertEquals("00042", RandomUtil.fillString("42", 5));
		assertEquals("123456", RandomUtil.fillString("123456", 5));
		// Each digit of 105, zero included, maps to one character, and this helper is called on an
		// instance.
		assertEquals("一零五", new RandomUtil().toChineseNum(105));
		// An empty character set or a zero length throws BaseException.
		assertThrows(BaseException.class, () -> RandomUtil.getRandomString("", 3));
		assertThrows(BaseException.class, () -> RandomUtil.getRandomString("AB", 0));
	}

	/**
	 * A tree node as a plain map carrying the ID and PARENTID keys the tree building reads.
	 */
	private static Map<String, Object> node(String id, String parent) {
		Map<String, Object> node = new HashMap<>();
		node.put("ID", id);
		node.put("PARENTID", parent);
		return node;
	}

	@Test
	void turnsParentIdListIntoTree() {
		Map<String, Object> root = node("1", "0"), child = node("2", "1"), leaf = node("3", "2"), other = node("4", "9");
		// Root id "0" picks the top nodes; node 4, whose parent 9 is absent, appears nowhere in
		// the result.
		List<Map<String, Object>> tree = TreeUtil.convertToTree("0", List.of(root, child, leaf, other));
		assertEquals(List.of(root), tree);
		// Children are stored in the parent maps themselves under "children", so the input maps
		// are changed.
		assertEquals(List.of(child), root.get("children"));
		assertEquals(List.of(leaf), child.get("children"));
		// A node without children gets no "children" key at all, not an empty list.
		assertFalse(leaf.containsKey("children"));
	}

	@Test
	void hashesLdapPasswordAsSha() throws Exception {
		// A fixed expected value: "{SHA}" followed by Base64 text, so any change to the digest or
		// the encoding breaks this assertion.
		assertEquals("{SHA}qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", LDAPSecurityUtils.passwd4SHA("abc"));
	}
}
