/* Stand-in for the billing SDK's native library, which CmgameApplication loads: the SDK can't be
   had here, so this library holds nothing. */
