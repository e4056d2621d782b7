package holder

/** Base type of OptionalBase; no caller uses a member of it. */
interface Holder<T>
