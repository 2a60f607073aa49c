/*
 * Sets up data binding for subclasses in onCreate. After the super call, it sets the layout as the
 * content, binds the view model, and makes the activity the binding's lifecycle owner, so LiveData
 * bound in the layout updates the views.
 */
package ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import app.injection.AppComponent2
import keto.droid.lappir.com.ketodiettracker.presentation.KetoDietTrackerApp

/**
 * Base of the data-binding activities: sets [getLayoutRes] as the content through data binding
 * and binds the view model from [obtainViewModel] to the variable [getBindingVariable].
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * lateinit, so reading it before onCreate has run throws.
     */
    lateinit var binding: ViewDataBinding
        private set

    abstract fun getLayoutRes(): Int

    /** The data-binding variable id the view model is bound to. */
    abstract fun getBindingVariable(): Int

    abstract fun obtainViewModel(): ViewModel

    /**
     * Reads the app-wide component from KetoDietTrackerApp, for subclasses that pull dependencies
     * from it.
     */
    fun component(): AppComponent2 = KetoDietTrackerApp.mainComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayoutRes())
        binding.setVariable(getBindingVariable(), obtainViewModel())
        // Without a lifecycle owner, LiveData bound in the layout would not be observed and the
        // views would not update.
        binding.lifecycleOwner = this
    }
}
