/*
 * Reads and writes CalculatorCachedState as one JSON object with seventeen snake_case keys. Each
 * value goes through a Moshi adapter built once in the constructor. fromJson gathers values into
 * locals and clears a bit in a mask for each defaulted property it meets. It then builds through
 * the primary constructor when all fourteen defaulted properties appeared, and otherwise through
 * Kotlin's default-arguments constructor, reached by reflection and cached. The two required
 * Booleans are checked only after the object closes, and toJson writes all seventeen properties in
 * declaration order.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.cache.cachedstate

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class CalculatorCachedStateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CalculatorCachedState>() {
    /**
     * selectName returns each key's position in this list. Positions 3 to 16 are the defaulted
     * properties, and each one's bit in the mask equals 1 shl its position.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "autocorrect_requested",
        "screen_set", "first_time", "user_goals", "gender", "age", "tall", "username",
        "current_weight", "desired_weight", "weight_expectations", "fat_percent", "daily_activity",
        "dream", "water_intake", "bad_habits", "not_eat"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(
        Boolean::class.java,
        emptySet(), "autocorrectionModeRequested"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(), "screenSet")

    private val cachedGoalsAdapter: JsonAdapter<CachedGoals?> = moshi.adapter<CachedGoals?>(
        CachedGoals::class.java, emptySet(),
        "userGoals"
    )

    /**
     * The boxed javaObjectType lets the adapter carry the nullable Int, and the Float adapter
     * below uses the same approach.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
        Int::class.javaObjectType,
        emptySet(), "age"
    )

    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter<Float?>(
        Float::class.javaObjectType,
        emptySet(), "tall"
    )

    private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "badHabits"
    )

    /**
     * The reflective lookup runs only until a constructor is stored here. Two threads racing on
     * the first call may each look it up, and Volatile makes the stored reference visible to the
     * others.
     */
    @Volatile
    private var constructorRef: Constructor<CalculatorCachedState>? = null

    /**
     * A repeated key keeps its last value, and only the two Booleans throw unexpectedNull on a
     * JSON null.
     */
    override fun fromJson(reader: JsonReader): CalculatorCachedState {
        var autocorrectionModeRequested: Boolean? = null
        var screenSet: String? = null
        var isFirstTime: Boolean? = null
        var userGoals: CachedGoals? = null
        var gender: String? = null
        var age: Int? = null
        var tall: Float? = null
        var username: String? = null
        var currentWeight: Float? = null
        var desiredWeight: Float? = null
        var weightExpectations: String? = null
        var fatPercent: Float? = null
        var dailyActivity: String? = null
        var dream: String? = null
        var waterIntake: String? = null
        var badHabits: List<String>? = null
        var notEat: List<String>? = null
        // The mask starts at -1, with all bits set, and each defaulted property found clears its
        // own bit. For example, JSON holding only autocorrect_requested, first_time and user_goals
        // clears bit 3 alone, giving 0xFFFFFFF7. If all fourteen appear, bits 3 through 16 are
        // cleared, leaving 0xFFFE0007, the value tested after the loop.
        var charMonth: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> autocorrectionModeRequested = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("autocorrectionModeRequested",
                        "autocorrect_requested", reader)
                // screenSet has no default, so it clears no bit, and a missing or null screen_set
                // simply leaves it null.
                1 -> screenSet = stringAdapter.fromJson(reader)
                2 -> isFirstTime = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isFirstTime", "first_time", reader)
                // Clearing the bit marks the value as supplied even if the JSON value was null.
                // The constructor then receives that null instead of applying the default.
                3 -> {
                    userGoals = cachedGoalsAdapter.fromJson(reader)
                    charMonth = charMonth and 0x00000008.inv()
                }
                4 -> {
                    gender = stringAdapter.fromJson(reader)
                    charMonth = charMonth and 0x00000010.inv()
                }
                5 -> {
                    age = intAdapter.fromJson(reader)
                    charMonth = charMonth and 0x00000020.inv()
                }
                6 -> {
                    tall = floatAdapter.fromJson(reader)
                    charMonth = charMonth and 0x00000040.inv()
                }
                7 -> {
                    username = stringAdapter.fromJson(reader)
                    charMonth = charMonth and 0x00000080.inv()
                }
                8 -> {
                    currentWeight = floatAdapter.fromJson(reader)
                    charMonth = charMonth and 0x00000100.inv()
                }
                9 -> {
                    desiredWeight = floatAdapter.fromJson(reader)
                    charMonth = charMonth and 0x00000200.inv()
                }
                10 -> {
                    weightExpectations = stringAdapter.fromJson(reader)
                    charMonth = charMonth and 0x00000400.inv()
                }
                11 -> {
                    fatPercent = floatAdapter.fromJson(reader)
                    charMonth = charMonth and 0x00000800.inv()
                }
                12 -> {
                    dailyActivity = stringAdapter.fromJson(reader)
                    charMonth = charMonth and 0x00001000.inv()
                }
                13 -> {
                    dream = stringAdapter.fromJson(reader)
                    charMonth = charMonth and 0x00002000.inv()
                }
                14 -> {
                    waterIntake = stringAdapter.fromJson(reader)
                    charMonth = charMonth and 0x00004000.inv()
                }
                15 -> {
                    badHabits = listOfStringAdapter.fromJson(reader)
                    charMonth = charMonth and 0x00008000.inv()
                }
                16 -> {
                    notEat = listOfStringAdapter.fromJson(reader)
                    charMonth = charMonth and 0x00010000.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // After the object is closed, the mask decides which constructor builds the result.
        reader.endObject()
        // Every optional property was present: no defaults needed, use the primary constructor
        if (charMonth == 0xfffe0007.toInt()) {
            return CalculatorCachedState(
                autocorrectionModeRequested = autocorrectionModeRequested
                    ?: throw Util.missingProperty("autocorrectionModeRequested",
                    "autocorrect_requested", reader),
                screenSet = screenSet,
                isFirstTime = isFirstTime
                    ?: throw Util.missingProperty("isFirstTime", "first_time", reader),
                userGoals = userGoals,
                gender = gender,
                age = age,
                tall = tall,
                username = username,
                currentWeight = currentWeight,
                desiredWeight = desiredWeight,
                weightExpectations = weightExpectations,
                fatPercent = fatPercent,
                dailyActivity = dailyActivity,
                dream = dream,
                waterIntake = waterIntake,
                badHabits = badHabits,
                notEat = notEat
            )
        } else {
            // This path needs Kotlin's synthetic constructor, whose signature is the seventeen
            // declared parameter types followed by an Int mask and a DefaultConstructorMarker. The
            // declared types must match exactly, with primitive boolean for the two non-null
            // Booleans and boxed Integer and Float for the nullable numbers. Otherwise
            // getDeclaredConstructor fails.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef  ?: CalculatorCachedState::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                CachedGoals::class.java,
                String::class.java,
                Int::class.javaObjectType, Float::class.javaObjectType,
                String::class.java,
                Float::class.javaObjectType,
                Float::class.javaObjectType,
                String::class.java, Float::class.javaObjectType, String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
            // The mask is passed as is, and the constructor applies the declared default for each
            // defaulted parameter whose bit is still set. The marker argument is null. The two
            // required Booleans are still checked here, so a missing one throws missingProperty on
            // this path too.
            return localConstructor.newInstance(
                autocorrectionModeRequested ?: throw Util.missingProperty(
                    "autocorrectionModeRequested",
                    "autocorrect_requested", reader
                ),
                screenSet, isFirstTime ?: throw Util.missingProperty("isFirstTime", "first_time",
                    reader),
                userGoals,
                gender,
                age,
                tall,
                username,
                currentWeight,
                desiredWeight,
                weightExpectations,
                fatPercent,
                dailyActivity,
                dream,
                waterIntake,
                badHabits,
                notEat, charMonth, null
            )
        }
    }

    /**
     * Every property is written, including null ones, in the same order as options. Nulls for the
     * whole object are rejected unless a nullSafe wrapper is used.
     */
    override fun toJson(writer: JsonWriter, value_: CalculatorCachedState?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("autocorrect_requested")
        booleanAdapter.toJson(writer, value_.autocorrectionModeRequested)
        writer.name("screen_set")
        stringAdapter.toJson(writer, value_.screenSet)
        writer.name("first_time")
        booleanAdapter.toJson(writer, value_.isFirstTime)
        writer.name("user_goals")
        cachedGoalsAdapter.toJson(writer, value_.userGoals)
        writer.name("gender")
        stringAdapter.toJson(writer, value_.gender)
        writer.name("age")
        intAdapter.toJson(writer, value_.age)
        writer.name("tall")
        floatAdapter.toJson(writer, value_.tall)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("current_weight")
        floatAdapter.toJson(writer, value_.currentWeight)
        writer.name("desired_weight")
        floatAdapter.toJson(writer, value_.desiredWeight)
        writer.name("weight_expectations")
        stringAdapter.toJson(writer, value_.weightExpectations)
        writer.name("fat_percent")
        floatAdapter.toJson(writer, value_.fatPercent)
        writer.name("daily_activity")
        stringAdapter.toJson(writer, value_.dailyActivity)
        writer.name("dream")
        stringAdapter.toJson(writer, value_.dream)
        writer.name("water_intake")
        stringAdapter.toJson(writer, value_.waterIntake)
        writer.name("bad_habits")
        listOfStringAdapter.toJson(writer, value_.badHabits)
        writer.name("not_eat")
        listOfStringAdapter.toJson(writer, value_.notEat)
        writer.endObject()
    }

    /**
     * The capacity 43 is the length of "GeneratedJsonAdapter(" (21) plus "CalculatorCachedState"
     * (21) plus ")" (1).
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("CalculatorCachedState").append(')')
    }
}
