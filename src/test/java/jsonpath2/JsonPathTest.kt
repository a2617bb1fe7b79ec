/*
 * Tests the JSON path wrapper by parsing literals, navigating with property and toList, writing
 * with putProperty, and checking segments, serialized text and failure messages.
 */
package jsonpath2

import jsonpath2.JsonPath
import jsonpath2.JsonPathException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class JsonPathTest {

    @Test
    fun propertiesAndArrayChildrenAreNavigated() {
        val root = JsonPath("""{"a":{"b":[1,2,{"c":"x"}]},"n":null}""")
        val items = root.property("a").property("b").toList()
        assertEquals(3, items.size)
        // Array children carry their index in brackets as their segment, so the third element is
        // "[2]".
        assertEquals("[2]", items[2].segment)
        assertEquals("\"x\"", items[2].property("c").toString())
        // An absent key gives null, while a key holding JSON null gives a node that prints "null".
        assertNull(root.property("missing"))
        assertEquals("null", root.property("n").toString())
    }

    @Test
    fun putPropertyWritesIntoTheObject() {
        val root = JsonPath("{}")
        // Chained writes land in the root, and the output keeps insertion order.
        root.putProperty("k", "v").putProperty("l", "w")
        assertEquals("""{"k":"v","l":"w"}""", root.toString())
    }

    @Test
    fun failureMessageStartsWithThePathToTheNode() {
        val root = JsonPath("""{"a":{"b":"text"}}""")
        try {
            root.property("a").property("b").property("c")
            throw AssertionError("property of a primitive must fail")
        } catch (e: JsonPathException) {
            // The message begins with the dotted path of the node that could not be navigated,
            // followed by a space.
            assertTrue(e.toString(), e.toString().startsWith("a.b "))
        }
    }
}
