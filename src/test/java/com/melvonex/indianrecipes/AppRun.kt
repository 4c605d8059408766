package com.melvonex.indianrecipes

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: runs the app from its launcher screen on the content stand-in and follows it.
 *
 *     mvn -B -q test -Dtest=AppRun [-Dsteps=FILE]
 *
 * Each line of FILE is a step: `click <id>`, `type <id> <text>`, `submit <id> <text>` (a search
 * typed into a SearchView and sent with the keyboard's search action), `item <list id> <position>`,
 * `longclick <list id> <position>`, `scroll <list id> <position>` (without tapping), `popup <title>`
 * (an item of the popup menu that shows), `dialog positive|negative|neutral`, `menu <id>|up`,
 * `pick` (the outside screen opened for a result allows the permissions it asks for, or a picker
 * returns a small photo), `cancel` (it returns nothing), `launch` (the app again from the launcher),
 * `offline`, `online`, `back`, `wait`, `shot <name>` (a PNG under target/); `#` starts a comment.
 * After each step it prints the foreground screen, its title, the texts it shows, and a toast,
 * dialog, popup menu or outside intent. Without steps it prints the first screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @Test
    fun run() {
        val app = AppDriver()
        app.launchApp()
        report(app, "start")
        val steps = System.getProperty("steps")?.let { File(it).readLines() } ?: emptyList()
        for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val words = line.split(" ", limit = 3)
            val arg = words.getOrElse(1) { "" }
            when (words[0]) {
                "click" -> app.click(arg)
                "type" -> app.type(arg, words.getOrElse(2) { "" })
                "submit" -> app.submit(arg, words.getOrElse(2) { "" })
                "item" -> app.item(arg, words[2].toInt())
                "longclick" -> app.longclick(arg, words[2].toInt())
                "scroll" -> app.scroll(arg, words[2].toInt())
                "popup" -> app.popup(line.substringAfter(" "))
                "pick" -> app.pick()
                "cancel" -> app.cancel()
                "launch" -> app.launchApp()
                "offline" -> app.offline()
                "online" -> app.online()
                "dialog" -> app.dialogButton(arg)
                "menu" -> app.menu(arg)
                "back" -> app.back()
                "wait" -> app.settle(3000)
                "shot" -> println("saved ${app.shot(arg).path}")
                else -> throw IllegalArgumentException("unknown step: $line")
            }
            report(app, line)
        }
    }

    private fun report(app: AppDriver, step: String) {
        println("== $step")
        println("screen: ${app.current.javaClass.simpleName} \"${app.title()}\"")
        app.dialog()?.let { println("dialog: ${it.javaClass.simpleName}") }
        app.popupTitles().takeIf { it.isNotEmpty() }?.let { println("popup: $it") }
        println("texts: ${app.texts()}")
        app.newToast()?.let { println("toast: $it") }
        while (app.outside.isNotEmpty()) {
            val intent = app.outside.removeAt(0)
            println("outside: ${intent.action} ${intent.data ?: ""} ${intent.extras?.keySet()?.joinToString() ?: ""}")
        }
    }
}
