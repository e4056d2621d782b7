// Stand-in for the server-driven-UI library's ExpressionResolver (constant expressions need nothing from it).
package com.yandex.div.json.expressions

interface ExpressionResolver
