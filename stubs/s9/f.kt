// Stand-in for the server-driven-UI library's parsing logger (passed along by the readers, no member called).
package s9

interface f
