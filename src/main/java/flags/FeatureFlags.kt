/*
 * Holds a set of string values, each produced once when the object is first initialized by passing
 * an encoded literal and the same key to StringDecoder.decode. The public values are @JvmField
 * fields, while one decoded value stays private behind getEncodedFlags. isEnabled reports a
 * private Boolean that starts false.
 */
package flags

import app.strings.StringDecoder

/**
 * Because this is an object, every decode call below runs once, on first access to any member, and
 * an exception from one of them surfaces at that first access as an initialization error.
 */
object FeatureFlags {
    @JvmField
    val flagB = StringDecoder.decode("GnMrbhd3NnUdZXI=", "testflag")

    @JvmField
    val flagC = StringDecoder.decode("G2EHXwFoBncxdwJhCl8baQpl", "testflag")

    @JvmField
    val flagD = StringDecoder.decode("AHArZBdmAHQ=", "testflag")

    @JvmField
    val flagE = StringDecoder.decode("B2EGZxd0NnQXcGU=", "testflag")

    @JvmField
    val flagF = StringDecoder.decode("B2EGZxd0NnUAaXQ=", "testflag")


    @JvmField
    val flagG = StringDecoder.decode("F2kHdBNuCmUxdQlpdA==", "testflag")

    @JvmField
    val flagH = StringDecoder.decode("B2EGZxd0NmQHcxNhCGNl", "testflag")

    @JvmField
    val flagI = StringDecoder.decode("B2EGZxd0NnMaZRdz", "testflag")

    @JvmField
    val flagJ = StringDecoder.decode("F2kHdBNuCmU=", "testflag")


    @JvmField
    val flagK = StringDecoder.decode("AHQRcHM=", "testflag")

    @JvmField
    val flagL = StringDecoder.decode("A28dbgZz", "testflag")


    @JvmField
    val flagM = StringDecoder.decode("H2EHdC1kCGkCeThyA3cOcgNfRWlfZQ==", "testflag")

    @JvmField
    val flagN = StringDecoder.decode("H2EHdC1vGWVu", "testflag")

    @JvmField
    val flagO = StringDecoder.decode("EG8aZhtn", "testflag")

    @JvmField
    val flagP = StringDecoder.decode("H2EaZwdhDmU=", "testflag")


    @JvmField
    val flagQ = StringDecoder.decode("GGUNXx5hB2cbYQBlOWMHYQlnVGQ=", "testflag")

    @JvmField
    val flagR = StringDecoder.decode("HHARbi13AGwCXwRvC3ADZRNlbm5ddDZmHWMEdBpvbg==", "testflag")


    /**
     * Decoded like the public values but kept private, so code outside the object reaches it only
     * through getEncodedFlags.
     */
    private val encodedFlags = StringDecoder.decode("F2USaQYuCGQYZQl0E3IKcx5uUi5CbzRlA2EJaxZyWkEwVD1PPF8lTy1BK18kUiBBI0NwU2ZfDEg1UiBfIFQ1UidfM0E+TCxSWQ==", "testflag")
    @JvmField
    val flagS = StringDecoder.decode("F2USaQYuCGQYZQl0E3IKcx5uUi5CbzRlA2EJaxZyWlc6TDhfMU8kUCJFM0U5TiBULkZ4Q3NUFk9O", "testflag")

    @JvmField
    val flagT = StringDecoder.decode("F2USaQYuCGQYZQl0E3IKcx5uUi5CbzRlA2EJaxZyWkM8TSRMN1QsRDFOKFQvRiZDJlR4T04=", "testflag")


    @JvmField
    val flagV = StringDecoder.decode("MkMgST1ONkwhQyZMOUI9TyZEckFhVABHO08iTDZfMFI6VjFfMEEqSztQ", "testflag")

    @JvmField
    val flagW = StringDecoder.decode("lrnL5eOKjrvx6Mmh", "testflag")

    @JvmField
    val flagX = StringDecoder.decode("SjBHM0s3XDhbNVY1SzVXM1B1ATAGaTs0HzAKMkBuBDQfZEZsG2EAdA1zBWxeLg5wF3MfZ11vOGwRdRZlAWMbbgdlGnRcYwZt", "testflag")

    @JvmField
    val flagY = StringDecoder.decode("H2EaZy1jAWEAZwJkOWYAcjhvQWVcQWQ=", "testflag")

    /**
     * Starts false, and isEnabled returns whatever this holds.
     */
    private var enabled = false

    @JvmStatic
    fun getEncodedFlags(): String {
        return encodedFlags
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        return enabled
    }

}
