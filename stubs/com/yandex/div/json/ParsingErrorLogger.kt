// Stand-in for the server-driven-UI library's parsing logger (passed along by the readers, no member called).
package com.yandex.div.json

interface ParsingErrorLogger
