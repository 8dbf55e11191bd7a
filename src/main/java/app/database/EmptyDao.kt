/*
 * Declares one query that returns every stored service address as a mutable list.
 */
package app.database

import app.account.ServiceAddress

/**
 * Reads the ServiceAddress table; the table is only read here.
 */
interface EmptyDao {
    fun selectAllAddress(): ArrayList<ServiceAddress>
}
