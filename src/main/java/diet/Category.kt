package diet

import app.diet.ColorResources

/** One food category of the categories asset: its id, its text in the asset's language, its colour group. */
class Category(val id: Int, val localizedText: String, val colorGroup: ColorResources)
