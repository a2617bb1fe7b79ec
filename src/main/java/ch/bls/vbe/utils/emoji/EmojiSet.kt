package ch.bls.vbe.utils.emoji

/**
 * Emoji offered as traveller avatars: the picker shows peopleAndFantasy then smileys; a new
 * traveller gets a random one of femalePeople or malePeople by gender.
 */
object EmojiSet {

    val femalePeople = listOf(
        "👩", "👧", "👵", "👱‍♀️", "👩‍🦰", "👩‍🦱", "👩‍🦳", "👩‍🦲", "🧕", "👸"
    )

    val malePeople = listOf(
        "👨", "👦", "👴", "👱‍♂️", "👨‍🦰", "👨‍🦱", "👨‍🦳", "👨‍🦲", "🧔", "🤴"
    )

    val smileys = listOf(
        "😀", "😃", "😄", "😁", "😆", "😅", "😂", "🙂", "🙃", "😉", "😊", "😇", "🥰", "😍", "🤩",
        "😘", "😋", "😛", "😜", "🤪", "😝", "🤗", "🤭", "🤫", "🤔", "🤐", "🤨", "😐", "😏", "😌",
        "😴", "🤠", "🥳", "😎", "🤓", "🧐", "😮", "😲", "🥺", "😢", "😭", "😱", "😤", "😈", "👻",
        "👽", "🤖", "😺"
    )

    val peopleAndFantasy = femalePeople + malePeople + listOf(
        "🧒", "🧑", "🧓", "👶", "👮", "👷", "💂", "🕵️", "🧑‍⚕️", "🧑‍🎓", "🧑‍🏫", "🧑‍🍳", "🧑‍🔧",
        "🧑‍🚀", "🧑‍🎨", "🧑‍🚒", "🦸", "🦹", "🧙", "🧚", "🧛", "🧜", "🧝", "🧞", "🧟", "🎅", "🤶"
    )
}
