/*
 * Holds the app's twelve auxiliary colors (a base, Light and Dark shade for each of calories, fat,
 * protein and carbohydrate) plus a dark-theme flag, each in its own Compose state holder. Getters
 * read and setters write those holders, so composables that read a color are recomposed when it
 * changes, without replacing the object. copy builds a separate instance whose holders start from
 * the current values, and toString reads through the same getters.
 */
package app.design

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/**
 * Class that holds auxiliary color define by the app.
 */
@Stable
class AuxiliaryColors(
    calories: Color,
    caloriesLight: Color,
    caloriesDark: Color,
    fat: Color,
    fatLight: Color,
    fatDark: Color,
    protein: Color,
    proteinLight: Color,
    proteinDark: Color,
    carbohydrate: Color,
    carbohydrateLight: Color,
    carbohydrateDark: Color,
    darkTheme: Boolean,
) {
    /**
     * Each constructor value gets its own mutableStateOf holder. A read during composition is
     * tracked per color, so changing fat through setFat invalidates only readers of fat, not
     * readers of calories.
     */
    private val calories = mutableStateOf(value = calories)
    private val caloriesLight = mutableStateOf(value = caloriesLight)
    private val caloriesDark = mutableStateOf(value = caloriesDark)

    /**
     * The fat, protein and carbohydrate groups repeat the calories pattern: a base shade followed
     * by its Light and Dark variants.
     */
    private val fat = mutableStateOf(value = fat)
    private val fatLight = mutableStateOf(value = fatLight)
    private val fatDark = mutableStateOf(value = fatDark)

    private val protein = mutableStateOf(value = protein)
    private val proteinLight = mutableStateOf(value = proteinLight)
    private val proteinDark = mutableStateOf(value = proteinDark)

    private val carbohydrate = mutableStateOf(value = carbohydrate)
    private val carbohydrateLight = mutableStateOf(value = carbohydrateLight)
    private val carbohydrateDark = mutableStateOf(value = carbohydrateDark)

    /**
     * The theme flag is state too, but copy has no parameter for it and always carries over the
     * current value of isDarkTheme.
     */
    private val darkTheme = mutableStateOf(value = darkTheme)

    /**
     * Defaults are evaluated at call time from the current state values. For example, copy(fat =
     * Color.Red) returns an object with fat Red, the other eleven colors equal to this object's
     * current ones, and the same theme flag. The new object has its own holders, so later setter
     * calls on either instance do not affect the other.
     */
    fun copy(
        calories: Color = this.getCalories(),
        caloriesLight: Color = this.getCaloriesLight(),
        caloriesDark: Color = this.getCaloriesDark(),
        fat: Color = this.getFat(),
        fatLight: Color = this.getFatLight(),
        fatDark: Color = this.getFatDark(),
        protein: Color = this.getProtein(),
        proteinLight: Color = this.getProteinLight(),
        proteinDark: Color = this.getProteinDark(),
        carbohydrate: Color = this.getCarbohydrate(),
        carbohydrateLight: Color = this.getCarbohydrateLight(),
        carbohydrateDark: Color = this.getCarbohydrateDark(),
    ) : AuxiliaryColors {
        return AuxiliaryColors(
            calories, caloriesLight, caloriesDark,
            fat, fatLight, fatDark,
            protein, proteinLight, proteinDark,
            carbohydrate, carbohydrateLight, carbohydrateDark,
            this.isDarkTheme(),
        )
    }

    /**
     * Each getter returns the holder's current value. When it is called inside composition, the
     * read is recorded, and that is what makes the matching setter trigger recomposition.
     */
    fun getCalories(): Color {
        return this.calories.value
    }

    /**
     * Setters replace the holder's value. With mutableStateOf's default structural-equality
     * policy, writing a color equal to the current one does not invalidate readers.
     */
    fun setCalories(calories: Color) {
        this.calories.value = calories
    }

    fun getCaloriesLight(): Color {
        return this.caloriesLight.value
    }

    fun setCaloriesLight(caloriesLight: Color) {
        this.caloriesLight.value = caloriesLight
    }

    fun getCaloriesDark(): Color {
        return this.caloriesDark.value
    }

    fun setCaloriesDark(caloriesDark: Color) {
        this.caloriesDark.value = caloriesDark
    }

    fun getFat(): Color {
        return this.fat.value
    }

    fun setFat(fat: Color) {
        this.fat.value = fat
    }

    fun getFatLight(): Color {
        return this.fatLight.value
    }

    fun setFatLight(fatLight: Color) {
        this.fatLight.value = fatLight
    }

    fun getFatDark(): Color {
        return this.fatDark.value
    }

    fun setFatDark(fatDark: Color) {
        this.fatDark.value = fatDark
    }

    fun getProtein(): Color {
        return this.protein.value
    }

    fun setProtein(protein: Color) {
        this.protein.value = protein
    }

    fun getProteinLight(): Color {
        return this.proteinLight.value
    }

    fun setProteinLight(proteinLight: Color) {
        this.proteinLight.value = proteinLight
    }

    fun getProteinDark(): Color {
        return this.proteinDark.value
    }

    fun setProteinDark(proteinDark: Color) {
        this.proteinDark.value = proteinDark
    }

    fun getCarbohydrate(): Color {
        return this.carbohydrate.value
    }

    fun setCarbohydrate(carbohydrate: Color) {
        this.carbohydrate.value = carbohydrate
    }

    fun getCarbohydrateLight(): Color {
        return this.carbohydrateLight.value
    }

    fun setCarbohydrateLight(carbohydrateLight: Color) {
        this.carbohydrateLight.value = carbohydrateLight
    }

    fun getCarbohydrateDark(): Color {
        return this.carbohydrateDark.value
    }

    fun setCarbohydrateDark(carbohydrateDark: Color) {
        this.carbohydrateDark.value = carbohydrateDark
    }

    /**
     * isDarkTheme and setDarkTheme follow the same tracked read and write rules as the color
     * accessors.
     */
    fun isDarkTheme(): Boolean {
        return this.darkTheme.value
    }

    fun setDarkTheme(darkTheme: Boolean) {
        this.darkTheme.value = darkTheme
    }

    /**
     * Builds the text from the current state values at call time, listing the twelve colors in
     * constructor order.
     */
    override fun toString(): String {
        return "AuxiliaryColors(" +
            "calories=${this.getCalories()}, " +
            "caloriesLight=${this.getCaloriesLight()}, " +
            "caloriesDark=${this.getCaloriesDark()}, " +
            "fat=${this.getFat()}, " +
            "fatLight=${this.getFatLight()}, " +
            "fatDark=${this.getFatDark()}, " +
            "protein=${this.getProtein()}, " +
            "proteinLight=${this.getProteinLight()}, " +
            "proteinDark=${this.getProteinDark()}, " +
            "carbohydrate=${this.getCarbohydrate()}, " +
            "carbohydrateLight=${this.getCarbohydrateLight()}, " +
            "carbohydrateDark=${this.getCarbohydrateDark()})"
    }
}
