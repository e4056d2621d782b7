// Stand-in for the ads SDK's gateway protocol message that the session repository is given.
package gatewayprotocol.v1

class NativeConfigurationOuterClass {
    class NativeConfiguration
}
