// Stand-in for Google UMP ConsentRequestParameters: the request carries nothing the stand-in reads.
package com.google.android.ump

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build(): ConsentRequestParameters = ConsentRequestParameters()
    }
}
