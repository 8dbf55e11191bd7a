/*
 * Both hooks are empty by default, so a subclass overrides only the ones it needs; this class
 * never calls them itself.
 */
package mvvm

import androidx.appcompat.app.AppCompatActivity

/**
 * Activity base that gives subclasses two hooks, run from BaseActivity.onCreate after
 * super.onCreate: create the screen's view models, then start observing them.
 */
abstract class ViewModelActivity : AppCompatActivity() {

    open fun initViewModels() {
    }

    open fun observeViewModels() {
    }
}
