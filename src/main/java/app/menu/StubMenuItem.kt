/*
 * Holds a menu entry's identity and display state in plain fields, so code that expects an Android
 * MenuItem can be given one without a real Menu. Id, group and order are fixed at construction.
 * Title, condensed title, icon, the four flags and the two shortcuts are mutable. Each setter
 * writes its field and returns this same instance, so calls can be chained in any order.
 * Resource-id overloads resolve through the Context at the moment they are called.
 */
package app.menu

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.ActionProvider
import android.view.ContextMenu
import android.view.MenuItem
import android.view.SubMenu
import android.view.View

import androidx.appcompat.content.res.AppCompatResources

/**
 * The context is used only to resolve title and icon resource ids. The id, groupId and order
 * values are returned exactly as passed in.
 */
class StubMenuItem(
    private val context: Context,
    private val id: Int,
    private val groupId: Int,
    private val order: Int,
) : MenuItem {

    /**
     * Stays null until a setTitle overload is called, so getTitle may return null.
     */
    private var title: CharSequence? = null
    private var titleCondensed: CharSequence? = null
    /**
     * May be null either before any setIcon call or after setIcon(iconRes) if AppCompatResources
     * returns no drawable for that id.
     */
    private var icon: Drawable? = null
    /**
     * enabled and visible start true, and checkable and checked start false. Changing them only
     * updates the field; no view or listener is told.
     */
    private var enabled: Boolean = true
    private var visible: Boolean = true
    private var checkable: Boolean = false
    private var checked: Boolean = false
    /**
     * Both shortcuts default to a space character rather than a null or zero char.
     */
    private var alphabeticShortcut = ' '
    private var numericShortcut = ' '

    override fun getItemId(): Int =
        id

    override fun getGroupId(): Int =
        groupId

    override fun getOrder(): Int =
        order

    override fun getTitle(): CharSequence? =
        title

    override fun setTitle(title: CharSequence?): MenuItem {
        this.title = title
        return this
    }

    override fun setTitle(titleRes: Int): MenuItem {
        // The string is resolved once, here. A later configuration change does not update the
        // stored title.
        this.title = context.getString(titleRes)
        return this
    }

    override fun getTitleCondensed(): CharSequence? =
        titleCondensed

    override fun setTitleCondensed(title: CharSequence?): MenuItem {
        this.titleCondensed = title
        return this
    }

    override fun getIcon(): Drawable? =
        icon

    override fun setIcon(icon: Drawable): MenuItem {
        this.icon = icon
        return this
    }

    override fun setIcon(iconRes: Int): MenuItem {
        // AppCompatResources.getDrawable returns a nullable Drawable, so this overload can leave
        // icon null even though setIcon(icon) only accepts a non-null value.
        this.icon = AppCompatResources.getDrawable(context, iconRes)
        return this
    }

    override fun isEnabled(): Boolean =
        enabled

    override fun setEnabled(enabled: Boolean): MenuItem {
        this.enabled = enabled
        return this
    }

    override fun isVisible(): Boolean =
        visible

    override fun setVisible(visible: Boolean): MenuItem {
        this.visible = visible
        return this
    }

    override fun isCheckable(): Boolean =
        checkable

    override fun setCheckable(checkable: Boolean): MenuItem {
        this.checkable = checkable
        return this
    }

    override fun isChecked(): Boolean =
        checked

    /**
     * Stores the value even when checkable is false; nothing in this class links the two flags.
     */
    override fun setChecked(checked: Boolean): MenuItem {
        this.checked = checked
        return this
    }

    override fun getAlphabeticShortcut(): Char =
        alphabeticShortcut

    override fun setAlphabeticShortcut(shortcut: Char): MenuItem {
        this.alphabeticShortcut = shortcut
        return this
    }

    override fun getNumericShortcut(): Char =
        numericShortcut

    override fun setNumericShortcut(shortcut: Char): MenuItem {
        this.numericShortcut = shortcut
        return this
    }

    /**
     * The numeric character goes to numericShortcut and the second argument to alphabeticShortcut,
     * which matches the MenuItem parameter order.
     */
    override fun setShortcut(numericChar: Char, altChar: Char): MenuItem {
        this.numericShortcut = numericChar
        this.alphabeticShortcut = altChar
        return this
    }

    override fun hasSubMenu(): Boolean =
        throw RuntimeException("Not implemented")

    override fun getSubMenu(): SubMenu =
        throw RuntimeException("Not implemented")

    override fun setIntent(intent: Intent): MenuItem =
        throw RuntimeException("Not implemented")

    override fun getIntent(): Intent =
        throw RuntimeException("Not implemented")

    override fun collapseActionView(): Boolean =
        throw RuntimeException("Not implemented")

    override fun expandActionView(): Boolean =
        throw RuntimeException("Not implemented")

    override fun getActionProvider(): ActionProvider =
        throw RuntimeException("Not implemented")

    override fun getActionView(): View =
        throw RuntimeException("Not implemented")

    override fun isActionViewExpanded(): Boolean =
        throw RuntimeException("Not implemented")

    override fun getMenuInfo(): ContextMenu.ContextMenuInfo =
        throw RuntimeException("Not implemented")

    override fun setActionProvider(actionProvider: ActionProvider): MenuItem =
        throw RuntimeException("Not implemented")

    override fun setActionView(view: View): MenuItem =
        throw RuntimeException("Not implemented")

    override fun setActionView(resId: Int): MenuItem =
        throw RuntimeException("Not implemented")

    override fun setOnActionExpandListener(listener: MenuItem.OnActionExpandListener): MenuItem =
        throw RuntimeException("Not implemented")

    override fun setShowAsAction(actionEnum: Int) =
        throw RuntimeException("Not implemented")

    override fun setShowAsActionFlags(actionEnum: Int): MenuItem =
        throw RuntimeException("Not implemented")

    override fun setOnMenuItemClickListener(menuItemClickListener: MenuItem.OnMenuItemClickListener): MenuItem =
        throw RuntimeException("Not implemented")
}
