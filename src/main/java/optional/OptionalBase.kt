/*
 * Marks an optional-style holder type and adds no members beyond Holder.
 */
package optional

import holder.Holder

interface OptionalBase<T> : Holder<T> {
}
