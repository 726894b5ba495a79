#!/bin/bash
# Writes the placeholder sounds and music under assets/sound/: every name the code plays or
# queues (LoadScreen.soundFiles, the music of LoadingStage, LevelScene and eScript.json), each a
# short plain tone or noise made with Debian's sox (and lame for .mp3).
# Run from the project's root: bash tools/gen_sound.sh
set -e
out=assets/sound
mkdir -p "$out"

# make NAME SOX-EFFECTS...: one file; the extension picks the format.
make() {
	local name=$1
	shift
	case "$name" in
	*.mp3)
		sox -V1 -n -r 22050 -c 1 -t wav - "$@" | lame --quiet -b 32 - "$out/$name" ;;
	*.ogg)
		sox -n -r 22050 -c 1 -C 0 "$out/$name" "$@" ;;
	*)
		sox -n -r 22050 -c 1 -b 16 "$out/$name" "$@" ;;
	esac
}

# Explosions and hits: noise bursts of rising length.
make boom_s.ogg synth 0.2 brownnoise fade q 0 0.2 0.18 vol 0.6
make boom_m.ogg synth 0.35 brownnoise fade q 0 0.35 0.3 vol 0.7
make boom_l.ogg synth 0.6 brownnoise fade q 0 0.6 0.5 vol 0.8
make boom_user.ogg synth 0.5 pinknoise fade q 0 0.5 0.45 vol 0.6
make bomb.ogg synth 0.8 brownnoise synth 0.8 sine amod 8 fade q 0 0.8 0.6 vol 0.8
make crash.mp3 synth 0.5 whitenoise fade q 0 0.5 0.45 vol 0.5
# Weapons and power.
make bullet1.ogg synth 0.06 square 1400 fade 0 0.06 0.04 vol 0.3
make bullet2.ogg synth 0.06 square 1000 fade 0 0.06 0.04 vol 0.3
make laser.ogg synth 0.5 sawtooth 600 tremolo 20 40 vol 0.3
make shield.ogg synth 0.4 sine 300-900 fade 0 0.4 0.1 vol 0.5
make transform.ogg synth 0.6 square 200-800 fade 0 0.6 0.2 vol 0.4
make boss_transform.ogg synth 0.8 sawtooth 120-400 fade 0 0.8 0.3 vol 0.4
make powerup.ogg synth 0.3 sine 500-1000 fade 0 0.3 0.1 vol 0.5
make levelmax1.ogg synth 0.4 sine 660-1320 fade 0 0.4 0.1 vol 0.5
make levelmax2.ogg synth 0.4 triangle 660-1320 fade 0 0.4 0.1 vol 0.5
make bs1.ogg synth 0.3 triangle 440-880 fade 0 0.3 0.1 vol 0.5
make bs2.ogg synth 0.3 triangle 550-1100 fade 0 0.3 0.1 vol 0.5
make life.ogg synth 0.4 sine 880 sine 1320 fade 0 0.4 0.2 vol 0.5
make crystal.ogg synth 0.15 sine 1760 fade 0 0.15 0.1 vol 0.4
make score.ogg synth 0.15 sine 1320 fade 0 0.15 0.1 vol 0.4
# Alerts and stage events.
make warning.ogg synth 1.0 square 440 tremolo 4 90 vol 0.3
make rush.ogg synth 0.6 sawtooth 300-150 fade 0 0.6 0.2 vol 0.4
make entry.ogg synth 0.5 sine 330-660 fade 0 0.5 0.2 vol 0.5
make mission_start.ogg synth 0.6 triangle 440 triangle 660 fade 0 0.6 0.2 vol 0.5
make mission_complete.ogg synth 0.8 triangle 523 triangle 784 fade 0 0.8 0.3 vol 0.5
make count.ogg synth 0.12 sine 1000 fade 0 0.12 0.05 vol 0.5
make unlockrank.ogg synth 0.5 sine 600-1200 fade 0 0.5 0.2 vol 0.5
# Menu clicks and jingles.
make button.ogg synth 0.08 sine 1200 fade 0 0.08 0.05 vol 0.5
make button.wav synth 0.08 sine 1200 fade 0 0.08 0.05 vol 0.5
make sure.ogg synth 0.1 sine 900 fade 0 0.1 0.05 vol 0.5
make back.ogg synth 0.1 sine 600 fade 0 0.1 0.05 vol 0.5
make select.ogg synth 0.1 triangle 800 fade 0 0.1 0.05 vol 0.5
make pause.mp3 synth 0.2 sine 700 fade 0 0.2 0.1 vol 0.5
make word.ogg synth 0.04 square 2000 vol 0.2
make platrate.ogg synth 0.5 sawtooth 100-200 fade 0 0.5 0.2 vol 0.3
make planebigtosmall.ogg synth 0.4 sine 1200-400 fade 0 0.4 0.1 vol 0.5
make logo.ogg synth 0.6 triangle 392 triangle 587 fade 0 0.6 0.3 vol 0.5
# Music: a few seconds each, looped by the code.
make bgm_menu.ogg synth 4 sine 220 sine 330 tremolo 2 40 fade 0.2 4 0.2 vol 0.3
make bgm_boss.ogg synth 4 square 110 sine 165 tremolo 4 50 fade 0.2 4 0.2 vol 0.2
