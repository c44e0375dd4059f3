#!/usr/bin/env bash
# Starts the stand-in ranking service and the stand-in host (stubs/src/main/java/standin) with the mod:
# builds, then reads the host's commands from standard input. Usage: stubs/start.sh [OWN_PLAYER_NAME]
# The game dir (config/tiertagger.json, config/tiertagger/cache.json) is run/, or $GAME_DIR.
set -e
cd "$(dirname "$0")/.."
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime >&2
exec java -Dfabric.gameDir="${GAME_DIR:-run}" -cp "target/classes:$(cat target/classpath.txt)" standin.launch.Launcher "${1:-Steve}"
