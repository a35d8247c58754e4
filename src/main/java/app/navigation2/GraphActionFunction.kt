/*
 * Packs many unrelated one-argument callbacks into one Function1, selected by id. Ids 0 and 1 set
 * NavOptionsBuilder options, 2 registers the JSON element kinds on a descriptor builder, and 3 and
 * 15 render a map entry as key:value text. Ids 4 to 6 split, trim and test strings, 7 and 9 to 14
 * hand a j to t_2.d, 8 does nothing, and every other id renders a JsonElement through
 * ScreenUiKt.z. Each branch casts p1 to the type it expects, so a mismatched argument throws
 * ClassCastException.
 */
package app.navigation2

import androidx.navigation.NavOptionsBuilder
import h2.j
import h2.t_2
import ib.m_2
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import wc.r_2
import u.j as ScreenUiKt

class GraphActionFunction(
    val id: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> {
                (p1 as NavOptionsBuilder).launchSingleTop = true
                return Unit
            }

            1 -> {
                val builder = p1 as NavOptionsBuilder
                // The empty block keeps the default non-inclusive pop, so the home entry stays on
                // the back stack.
                builder.popUpTo("home") {}
                builder.launchSingleTop = true
                return Unit
            }

            2 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                // Elements get indices in the order they are added, so reordering these lines
                // changes the descriptor's element indices.
                builder.element("JsonPrimitive", vc.o_2(ce.e1_2(24)))
                builder.element("JsonNull", vc.o_2(ce.e1_2(25)))
                builder.element("JsonLiteral", vc.o_2(ce.e1_2(26)))
                builder.element("JsonObject", vc.o_2(ce.e1_2(27)))
                builder.element("JsonArray", vc.o_2(ce.e1_2(28)))
                return Unit
            }

            3 -> {
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as JsonElement
                val builder = StringBuilder()

                // writes the key as a quoted JSON string
                r_2.a(key, builder)

                // For the entry "a" to JsonPrimitive(1) the result is "a":1.
                return builder.append(':').append(value).toString()
            }

            4 -> {
                // Each separator splits on its own, so "a, b" yields ["a", "", "b"], and the empty
                // piece is passed on to m_2.f0.
                return m_2.f0(
                    (p1 as String).split(',', ';', ' ', '\t')
                )
            }

            5 -> {
                return (p1 as String).trim()
            }

            6 -> {
                return (p1 as String).isNotBlank()
            }

            7 -> {
                t_2.d(p1 as j)
                return Unit
            }

            8 -> return Unit

            else -> {}
        }

        // Reached only for ids above 8 or below 0, since every branch of the first when returns.
        when (id) {
            9 -> {
                t_2.d(p1 as j)
                return Unit
            }

            10 -> {
                t_2.d(p1 as j)
                return Unit
            }

            11 -> {
                t_2.d(p1 as j)
                return Unit
            }

            12 -> {
                t_2.d(p1 as j)
                return Unit
            }

            13 -> {
                t_2.d(p1 as j)
                return Unit
            }

            14 -> {
                t_2.d(p1 as j)
                return Unit
            }

            15 -> {
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as JsonElement
                val primitive = JsonPrimitive(key)
                val text = ScreenUiKt.z(value)

                return "$primitive:$text"
            }

            else -> {
                // Catches every id other than 0 to 15, including negative ones.
                return ScreenUiKt.z(p1 as JsonElement)
            }
        }
    }
}
