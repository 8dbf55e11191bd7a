/*
 * Function object that builds a new DataHost on every invocation.
 */
package usage.chart2

object ViewModelFactory : () -> DataHost {
    override fun invoke(): DataHost {
        return DataHost()
    }

}
