"""Writes the placeholder UI art under assets/: the ui/*.pack atlases the screens load, the
particle effects GameStage and CgScreen register (with their atlases and images) and the font
font/zx.fnt.

Run from the project's root with Debian's python3 (python3-pil): /usr/bin/python3 tools/gen_art.py
Region names and sizes follow the code that looks them up (screen layouts are 480 wide, y down).
Atlases are loaded flipped, so everything is drawn upright.
"""
import os
import re
import sys
import zlib

from PIL import Image, ImageDraw, ImageFont

sys.dont_write_bytecode = True
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import atlas  # noqa: E402

ASSETS = 'assets'
FONT_FILE = '/usr/share/fonts/truetype/wqy/wqy-microhei.ttc'
FONT_SIZE = 20

PALETTE = [(52, 101, 164), (204, 120, 40), (78, 154, 6), (117, 80, 123), (193, 55, 55),
           (32, 140, 140), (160, 140, 30), (90, 90, 160), (170, 70, 120), (60, 120, 80)]
GREY = (110, 110, 110)
WHITE = (255, 255, 255)


class Strip(str):
    """A digit strip for DigitLabel: ten digits then the extra characters, in equal cells."""


_draw_plain = atlas.draw_region


def _draw(img, x, y, w, h, color, shape='rect', word=None):
    _draw_plain(img, x, y, w, h, color if not isinstance(word, Strip) else (0, 0, 0, 0), shape)
    d = ImageDraw.Draw(img)
    if word and not isinstance(word, Strip):
        # The word shrinks until it fits the region.
        size = min(h * 2 // 3, 48)
        while True:
            font = ImageFont.truetype(FONT_FILE, max(6, size))
            left, top, right, bottom = d.textbbox((0, 0), word, font=font)
            if size <= 6 or (right - left <= w - 4 and bottom - top <= h - 2):
                break
            size -= 1
        lum = color[0] * 0.3 + color[1] * 0.59 + color[2] * 0.11
        ink = (0, 0, 0, 255) if lum > 140 and color[3] > 100 else (255, 255, 255, 255)
        d.text((x + (w - (right - left)) / 2 - left, y + (h - (bottom - top)) / 2 - top), word, font=font, fill=ink)
        return
    if not isinstance(word, Strip):
        return
    chars = '0123456789' + word
    cell = w // len(chars)
    font = ImageFont.truetype(FONT_FILE, max(8, h * 9 // 10))
    for i, c in enumerate(chars):
        left, top, right, bottom = d.textbbox((0, 0), c, font=font)
        d.text((x + i * cell + (cell - (right - left)) / 2 - left, y + (h - (bottom - top)) / 2 - top), c,
               font=font, fill=color)


atlas.draw_region = _draw


def R(name, w, h, color, word=None, shape='rect'):
    return {'name': name, 'w': w, 'h': h, 'color': color, 'word': word, 'shape': shape}


def strip(name, cell_w, h, extra='', color=WHITE):
    return R(name, cell_w * (10 + len(extra)), h, color + (255,), Strip(extra))


def group(names, w, h, word=None, shape='rect', start=0, alpha=255):
    """Same-sized regions told apart by colour; word '' writes each region's name on it."""
    return [R(n, w, h, PALETTE[(start + i) % len(PALETTE)] + (alpha,), n if word == '' else word, shape)
            for i, n in enumerate(names)]


def nums(fmt, first, last):
    return [fmt % i for i in range(first, last + 1)]


def ui_atlases():
    p = PALETTE
    a = {}
    a['ui/load_num.pack'] = [
        strip('3', 24, 32, '%', (255, 230, 120)),   # progress "NN%"
        R('0', 3, 14, (90, 255, 90)),               # bar segment, tinted per segment
        R('logo_tip', 320, 36, (40, 40, 60), 'LOADING...'),
    ]
    a['ui/menu_bg.pack'] = [R('001', 480, 800, (20, 30, 70))]
    a['ui/ui_public.pack'] = [
        R('001', 40, 30, p[1]), strip('002', 22, 26, '', (255, 220, 90)),
        R('003', 140, 180, p[3], 'GUIDE'), R('003-2', 140, 150, p[3], 'GUIDE'),
        R('006', 100, 44, p[4], 'CLOSE'), R('007', 100, 44, p[2], 'OK'),
        R('01', 180, 60, p[2], 'PLAY'), R('014', 300, 150, (30, 60, 110, 230)),
        R('028', 140, 60, p[5], 'DONE'), R('029', 160, 70, p[0], 'HOME'),
        R('1', 300, 80, (30, 30, 60, 220)), R('2', 60, 50, p[6], 'PLANE'),
        R('5', 160, 32, p[7], 'BACK TO MENU?'), R('6', 262, 122, (40, 50, 90, 235)),
        R('7', 200, 32, (0, 0, 0, 170)),
    ]
    a['ui/supply.pack'] = (
        [R('001', 390, 430, (40, 60, 100, 240)), R('002', 390, 360, (70, 50, 100, 240)),
         R('003', 150, 50, p[2], 'OK'), R('004', 44, 44, p[4], 'X'),
         R('01', 120, 50, p[4], 'NO'), R('07', 120, 50, p[2], 'EXIT'),
         R('exit_bg', 358, 329, (50, 50, 80, 240)), R('limmit_bg', 330, 260, (60, 40, 80, 240)),
         R('big_button', 230, 70, p[1], 'BUY'),
         R('pay_tip_10', 300, 40, (90, 90, 90), 'PAY TIP'), R('pay_tip_6', 300, 40, (90, 90, 120), 'PAY TIP 6')]
        + group(['005', '006', '007', '008', '009', '010', '011', '012', '026', '030', 'pass_gifts_title'],
                240, 40, '')
        + group(['013', '014', '015', '016', '017', '018', '019', '027', '028', 'pass_gifts_content'],
                270, 150, '', start=3)
        + group(nums('0%d', 20, 25), 200, 40, '', start=5))
    a['ui/new_ui.pack'] = (
        [R('click_continue', 300, 40, (40, 40, 60, 200), 'TAP TO CONTINUE'),
         R('start_game', 220, 72, p[2], 'START'),
         R('boss_challenge', 220, 72, p[4], 'BOSS'), R('boss_challenge_lock', 220, 72, GREY, 'BOSS (LOCKED)'),
         R('plane_restrength', 220, 72, p[0], 'UPGRADE'),
         R('plane_restrength_lock', 220, 72, GREY, 'UPGRADE (LOCKED)'),
         R('achievement', 54, 54, p[6], 'ACH'), R('music_open', 54, 54, p[2], 'ON'),
         R('music_close', 54, 54, p[4], 'OFF'), R('more', 54, 54, p[3], 'MORE'),
         R('help', 54, 54, p[5], 'HELP'), R('leaderboard', 54, 54, p[7], 'RANK'),
         R('red_circle', 26, 26, (230, 30, 30), shape='ellipse'), R('cancel', 60, 60, p[4], 'X'),
         R('panel_bg0', 370, 390, (40, 60, 100, 240)), R('panel_bg1', 370, 430, (60, 40, 100, 240)),
         R('draw', 200, 70, p[1], 'GET')]
        + group(['happy_box', 'unlock_plane', '026', '012', '030', 'supply_bomb', 'supply_shield',
                 'supply_diamond', 'pass_gifts_title', 'open_function', 'relive'], 240, 40, '')
        + group(nums('reward_content%d', 0, 5) + ['027', '014', '028', 'X3000', 'pass_gifts_content'],
                280, 120, '', start=4))
    a['ui/menu.pack'] = [
        R('logo_bottom', 300, 80, p[1], 'LOGO'), R('logo011', 430, 200, (60, 80, 140, 160)),
        R('logo_title', 500, 170, p[4], 'TITLE'), R('logo007', 180, 60, p[6], 'SUB'),
        R('logo012', 300, 80, p[1], 'LOGO'), R('logo006', 350, 116, p[4], 'TITLE'),
        R('020', 160, 204, (30, 40, 70, 230)), R('021', 280, 4, (200, 200, 220)),
        R('022', 140, 28, p[5], 'ABOUT'), R('023', 140, 28, p[5], 'HELP'),
        strip('2', 14, 18),
    ]
    a['ui/get.pack'] = [R('012', 100, 100, (200, 40, 40, 200), 'GOT', 'ellipse')]
    a['ui/login_sign.pack'] = [
        R('bg', 440, 640, (50, 60, 90, 240)),
        R('select_big', 130, 140, (255, 220, 0, 110)), R('select_small', 320, 130, (255, 220, 0, 110)),
        R('draw_normal', 150, 60, p[2], 'SIGN'), R('draw_double', 150, 60, p[1], 'SIGN X2'),
    ]
    a['ui/magic_plane.pack'] = (
        [R('finger_up', 60, 70, (240, 200, 160), 'TAP'), R('finger_down', 60, 70, (200, 150, 110), 'TAP'),
         R('005', 130, 100, p[7], 'SLOT'),
         R('006', 110, 100, (60, 110, 230), 'BLUE', 'ellipse'),
         R('007', 110, 100, (60, 200, 80), 'GREEN', 'ellipse'),
         R('008', 110, 100, (220, 60, 60), 'RED', 'ellipse'),
         R('013', 354, 20, (40, 40, 60)), R('014', 354, 20, (80, 200, 255)), R('015', 374, 30, (150, 150, 180, 120)),
         R('029', 240, 60, p[3], 'MAGIC')]
        + group(['010', '011', '012'], 110, 90, '')
        + group(['010-2', '011-2', '012-2', '013-2'], 90, 80, '', start=5))
    a['ui/magic_plane_bg.pack'] = group(nums('%03d', 1, 4), 413, 238, '', start=6)
    a['ui/select_plane.pack'] = (
        [R('001', 480, 168, (40, 50, 80)), R('002', 480, 192, (40, 50, 80)), R('003', 24, 800, (90, 100, 130)),
         R('004', 240, 60, p[1], 'SELECT'), R('005', 160, 70, p[2], 'GO'), R('006', 100, 55, p[4], 'BACK'),
         R('007', 433, 248, (100, 140, 200, 120)), R('009', 454, 120, (80, 80, 110), 'PLATFORM', 'ellipse'),
         R('014', 120, 120, (0, 0, 0, 160), 'LOCKED'), R('019', 413, 238, (20, 30, 50)),
         R('022', 60, 60, p[6], 'SP')]
        + group(['010', '011', '012', '013', '021'], 100, 30, '')
        + group(['015', '016', '017', '018', '020'], 90, 90, '', 'ellipse', start=2))
    a['ui/achievement.pack'] = [
        R('001', 240, 60, p[1], 'ACHIEVEMENTS'), R('002', 280, 150, (30, 40, 70, 220)),
        strip('003', 26, 30, '/'), R('014', 430, 90, (60, 80, 120, 140)),
        R('015', 385, 64, (40, 60, 100, 230)), R('017', 80, 60, GREY, 'DONE'), R('018', 100, 50, p[2], 'CLAIM'),
    ]
    a['ui/evaluation.pack'] = [
        R('001', 240, 60, p[1], 'MISSION'), R('002', 200, 60, p[6], 'RATING'),
        R('003', 80, 80, (230, 190, 40), 'CUP', 'ellipse'), R('004', 280, 40, p[5], 'LEFT'),
        R('005', 280, 40, p[7], 'SYSTEM'), R('006', 100, 55, p[4], 'BACK'),
    ]
    a['ui/cg.pack'] = [R('1', 480, 800, (60, 20, 20)), R('0', 480, 800, (200, 210, 230))]
    a['ui/cgbutton.pack'] = [R('skin', 100, 45, p[5], 'SKIP')]
    a['ui/worldrank.pack'] = [
        R('001', 470, 780, (30, 40, 70, 235)), R('003', 160, 60, p[4], 'RETURN'),
        R('007', 380, 38, (200, 160, 40)), R('008', 380, 38, (50, 80, 130)),
    ]
    a['ui/rankup.pack'] = [
        R('004', 440, 150, (40, 60, 110, 235)), R('005', 60, 50, (240, 200, 40), 'CROWN'),
        R('006', 80, 80, (230, 150, 40), 'MEDAL', 'ellipse'), R('007', 320, 320, (255, 230, 120, 90), shape='ellipse'),
        R('008', 220, 220, (255, 200, 60, 200), 'RANK UP', 'ellipse'), R('009', 150, 70, p[2], 'CONTINUE'),
        # The home button sits right of the centred continue button, ending at x 408.
        R('010', 90, 60, p[0], 'HOME'), strip('012', 24, 32, '', (255, 220, 90)),
    ]
    a['ui/strenthen_plane_bg.pack'] = [R('024', 480, 420, (30, 40, 60))]
    a['ui/strenthen_plane.pack'] = (
        [R('001', 240, 60, p[1], 'UPGRADE'), strip('002', 14, 20, '', (120, 230, 255)),
         strip('013', 30, 32, '%', (255, 230, 120)), strip('025', 16, 22, '', (255, 220, 90)),
         R('036', 100, 110, p[6], 'TRY'), R('036-2', 100, 27, (90, 90, 90, 200)),
         R('048', 110, 50, p[2], 'BUY'), R('049', 160, 70, p[1], 'GEMS'),
         R('050', 140, 170, (255, 255, 120, 90)), R('052', 30, 30, (80, 200, 255), shape='ellipse'),
         R('056', 110, 50, GREY, 'MAX'), R('058', 110, 50, p[4], 'MAX BUY'),
         R('059', 24, 24, (80, 200, 255), shape='ellipse'), R('060', 450, 200, (30, 40, 70, 230)),
         R('061', 30, 120, (60, 60, 90)), R('062', 20, 16, (120, 255, 120)),
         R('zh_ge', 24, 24, (0, 0, 0, 0), '\u4e2a'), R('second', 24, 24, (0, 0, 0, 0), '\u79d2')]
        + group(nums('0%d', 35, 40), 100, 110, '')
        # The strip above each slot's icon (the icon starts 27 lower and must stay reachable).
        + group([n + '-2' for n in nums('0%d', 35, 40)], 100, 27, None, start=5, alpha=150)
        + group(nums('0%d', 42, 47) + [n + '-2' for n in nums('0%d', 42, 47)], 200, 30, '', start=3))
    a['ui/select_rank.pack'] = (
        [R('00', 433, 248, (30, 40, 70, 235)), R('001', 240, 60, p[1], 'BOSS MAP'),
         R('003', 90, 24, GREY, 'LOCKED'), R('041', 360, 24, (60, 60, 90)), R('042', 20, 24, (255, 200, 40)),
         R('043', 220, 70, p[2], 'EASY'), R('044', 220, 70, p[1], 'NORMAL'), R('045', 220, 70, p[4], 'HARD'),
         R('046', 60, 60, GREY, 'LOCK'), R('047', 140, 30, GREY, '???'), R('050', 80, 40, GREY, '??'),
         R('049-1', 80, 80, GREY, '?', 'ellipse'), R('048', 12, 20, (255, 220, 40)),
         R('049', 80, 80, (230, 150, 40), 'MEDAL', 'ellipse'),
         R('051', 120, 60, (230, 230, 240, 200), shape='ellipse'), R('052', 120, 60, (210, 210, 230, 200), shape='ellipse'),
         R('zhoumu', 100, 40, p[7], 'ROUND')]
        + group(['043-0', '044-0', '045-0'], 70, 70, '', 'ellipse', start=6)
        + group(nums('n%d', 1, 24), 140, 30, '')
        + group(nums('%d', 1, 24), 80, 40, '', start=3)
        + group(nums('s%d', 1, 24), 70, 70, '', 'ellipse', start=1)
        + group(nums('%03d', 4, 15), 90, 24, '', start=5))
    a['ui/select_rank_bg.pack'] = [R('002', 512, 400, (40, 70, 60)), R('001', 1024, 800, (50, 60, 90))]
    a['ui/play.pack'] = (
        group(['022-2', '023-2', '024-2', '025-2', '027'], 30, 30, None, 'ellipse')
        + [R('026', 200, 60, (30, 30, 60, 200), 'TIP'), strip('14', 60, 80, '', (255, 220, 90)),
           R('10', 60, 40, p[1], 'SCORE'), R('9', 60, 40, p[5], 'GEMS'), R('13-2', 50, 50, p[7], 'II'),
           R('5', 60, 60, p[4], 'BOMB', 'ellipse'), R('7', 90, 60, p[0], 'SHIELD', 'ellipse'),
           strip('12', 20, 28), strip('11', 16, 20),
           R('1', 460, 30, (40, 40, 60, 200)), R('2-2', 400, 20, (200, 200, 220, 120)), R('2', 400, 20, (220, 40, 40)),
           R('3', 50, 28, p[6], 'EXP'), R('4', 150, 16, (80, 200, 255)),
           R('15', 64, 8, (40, 40, 40)), R('15-2', 60, 6, (230, 50, 50))])
    a['ui/pause.pack'] = [
        R('007', 240, 80, p[1], 'GIFT'), R('001', 220, 66, p[2], 'RESUME'), R('002', 220, 66, p[0], 'MENU'),
        R('003', 220, 66, (40, 160, 60), 'SOUND ON'), R('003-2', 220, 66, (20, 100, 40), 'SOUND ON'),
        R('003-3', 220, 66, (180, 50, 50), 'SOUND OFF'), R('003-4', 220, 66, (110, 30, 30), 'SOUND OFF'),
        R('004', 220, 66, p[5], 'SHIELDS'), R('005', 220, 66, p[3], 'BOMBS'),
    ]
    return a


# ---------------------------------------------------------------- particles

# Effects whose names say they burst (explosions, hits, pickups); the others glow in place.
BURST = re.compile(r'boom|death|hit|hurt|bomb|baoxian|diji|diaobao|crystal|fire|super|victory|up|get|'
                   r'suipian|shine|zairu3|lock|powermax|transform')

PARTICLE_IMAGES = [R('dot', 16, 16, WHITE, shape='ellipse'), R('flare', 32, 32, (255, 255, 255, 200), shape='ellipse')]


def _ranged(lo, hi=None):
    return 'lowMin: %g\nlowMax: %g\n' % (lo, lo if hi is None else hi)


def _scaled(lo, hi, scaling=(1, 0), timeline=(0, 1), low=(0, 0)):
    out = 'lowMin: %g\nlowMax: %g\nhighMin: %g\nhighMax: %g\nrelative: false\n' % (low[0], low[1], lo, hi)
    out += 'scalingCount: %d\n' % len(scaling) + ''.join('scaling%d: %g\n' % (i, v) for i, v in enumerate(scaling))
    return out + 'timelineCount: %d\n' % len(timeline) + ''.join('timeline%d: %g\n' % (i, v) for i, v in enumerate(timeline))


def particle(name, image, burst, color, length=None):
    """One emitter in the text format of libGDX 0.9.9 (ParticleEmitter.load, in its order). A burst
    throws small sparks out of its point; the others sparkle on a ring around it, so that the
    button or label they sit on stays readable. length (ms) overrides the emitting time."""
    off = 'active: false\n'
    if burst:
        duration, count, emission, life, size, ring = 150, 12, 60, 400, (8, 14), 0
    else:
        duration, count, emission, life, size, ring = 600, 8, 14, 500, (6, 10), 70
    duration = length or duration
    shape = 'shape: ellipse\nedges: true\nside: both\n' if ring else 'shape: point\n'
    tint = 'colorsCount: 3\n' + ''.join('colors%d: %g\n' % (i, round(c / 255.0, 2)) for i, c in enumerate(color))
    return ''.join([
        name, '\n- Delay -\n', off,
        '- Duration -\n', _ranged(duration),
        '- Count -\nmin: 0\nmax: %d\n' % count,
        '- Emission -\n', _scaled(emission, emission, (1,), (0,)),
        '- Life -\n', _scaled(life, life, (1,), (0,)),
        '- Life Offset -\n', off, '- X Offset -\n', off, '- Y Offset -\n', off,
        '- Spawn Shape -\n', shape,
        '- Spawn Width -\n', _scaled(ring, ring, (1,), (0,)),
        '- Spawn Height -\n', _scaled(ring, ring, (1,), (0,)),
        '- Scale -\n', _scaled(size[0], size[1], (1, 0.3)),
        '- Velocity -\n', 'active: true\n' + _scaled(60, 160, (1,), (0,)) if burst else off,
        '- Angle -\n', 'active: true\n' + _scaled(0, 360, (1,), (0,)) if burst else off,
        '- Rotation -\n', off, '- Wind -\n', off, '- Gravity -\n', off,
        '- Tint -\n', tint, 'timelineCount: 1\ntimeline0: 0\n',
        '- Transparency -\n', _scaled(1, 1, (1, 0)),
        '- Options -\nattached: false\ncontinuous: false\naligned: false\nadditive: true\nbehind: false\n',
        '- Image Path -\n', image, '\n',
    ])


def registered_effects():
    """(folder, atlas, names) from GameStage.resourceTable, folderNames and atlasNames."""
    src = open('src/main/java/app/scene/GameStage.java', encoding='utf-8').read()
    folders = re.findall(r'"([^"]+)"', re.search(r'folderNames = \{([^}]*)\}', src).group(1))
    atlases = re.findall(r'"([^"]+)"', re.search(r'atlasNames = \{([^}]*)\}', src).group(1))
    table = src[src.index('resourceTable = {'):]
    table = table[:table.index('};')]
    rows = re.findall(r'\{([^{}]*)\}', table)
    return [(f, a, re.findall(r'"([^"]+)"', row)) for f, a, row in zip(folders, atlases, rows)]


def write_particles():
    def write(path, image):
        name = os.path.splitext(os.path.basename(path))[0]
        h = zlib.crc32(name.encode())
        color = PALETTE[h % len(PALETTE)]
        color = tuple(min(255, c + 90) for c in color)
        with open(os.path.join(ASSETS, path), 'w') as f:
            f.write(particle(name, image, bool(BURST.search(name)), color))

    os.makedirs(os.path.join(ASSETS, 'loading'), exist_ok=True)
    atlas.write_atlas(os.path.join(ASSETS, 'loading.pack'), PARTICLE_IMAGES)
    for i in (1, 2, 3):
        write('loading/zairu%d.p' % i, 'dot.png')
    done = set()
    for folder, atlas_name, names in registered_effects():
        if atlas_name not in done:
            atlas.write_atlas(os.path.join(ASSETS, atlas_name + '.pack'), PARTICLE_IMAGES)
            done.add(atlas_name)
        os.makedirs(os.path.join(ASSETS, folder), exist_ok=True)
        for name in names:
            write('%s/%s.p' % (folder, name), 'dot.png' if BURST.search(name) else 'flare.png')
    # CgScreen's effect reads its image from its own folder.
    os.makedirs(os.path.join(ASSETS, 'uicg'), exist_ok=True)
    img = Image.new('RGBA', (32, 32), (0, 0, 0, 0))
    ImageDraw.Draw(img).ellipse((0, 0, 31, 31), fill=(255, 255, 255, 255))
    img.save(os.path.join(ASSETS, 'uicg', 'uicg.png'), optimize=True)
    # The ending's show lasts as long as CgScreen waits before moving on (25.5 s).
    with open(os.path.join(ASSETS, 'uicg', 'uicg.p'), 'w') as f:
        f.write(particle('uicg', 'uicg.png', False, (255, 230, 150), 25500))


# ---------------------------------------------------------------- font

def font_chars():
    """Printable ASCII plus every other character of the code's string literals and of the data
    files (texts such as achievement names come from data/)."""
    chars = set(chr(c) for c in range(32, 127))
    for root, _, files in os.walk('src/main/java'):
        for f in files:
            if f.endswith('.java'):
                s = open(os.path.join(root, f), encoding='utf-8').read()
                s = re.sub(r'//[^\n]*|/\*.*?\*/', '', s, flags=re.S)
                for lit in re.findall(r'"((?:[^"\\\n]|\\.)*)"', s):
                    lit = re.sub(r'\\u([0-9a-fA-F]{4})', lambda m: chr(int(m.group(1), 16)), lit)
                    chars.update(c for c in lit if ord(c) > 126)
    for root, _, files in os.walk(os.path.join(ASSETS, 'data')):
        for f in files:
            text = open(os.path.join(root, f), 'rb').read().decode('utf-8', 'ignore')
            chars.update(c for c in text if ord(c) >= 0x2000)
    return sorted(chars)


def write_font():
    font = ImageFont.truetype(FONT_FILE, FONT_SIZE)
    ascent, descent = font.getmetrics()
    glyphs = []
    for c in font_chars():
        box = font.getbbox(c)
        w, h = (box[2] - box[0], box[3] - box[1]) if c != ' ' else (0, 0)
        glyphs.append((c, box, w, h, int(round(font.getlength(c)))))
    page_w, x, y, row_h = 512, 0, 0, 0
    places = []
    for c, box, w, h, adv in glyphs:
        if x + w + 1 > page_w:
            x, y, row_h = 0, y + row_h + 1, 0
        places.append((x, y))
        x += w + 1
        row_h = max(row_h, h)
    page_h = 1
    while page_h < y + row_h:
        page_h *= 2
    img = Image.new('RGBA', (page_w, page_h), (255, 255, 255, 0))
    d = ImageDraw.Draw(img)
    lines = ['info face="WenQuanYi Micro Hei" size=%d bold=0 italic=0 charset="" unicode=1 stretchH=100 '
             'smooth=1 aa=1 padding=0,0,0,0 spacing=1,1' % FONT_SIZE,
             'common lineHeight=%d base=%d scaleW=%d scaleH=%d pages=1 packed=0' % (ascent + descent, ascent, page_w, page_h),
             'page id=0 file="zx.png"', 'chars count=%d' % len(glyphs)]
    for (c, box, w, h, adv), (px, py) in zip(glyphs, places):
        if w:
            d.text((px - box[0], py - box[1]), c, font=font, fill=(255, 255, 255, 255))
        lines.append('char id=%d x=%d y=%d width=%d height=%d xoffset=%d yoffset=%d xadvance=%d'
                     % (ord(c), px, py, w, h, box[0], box[1], adv))
    os.makedirs(os.path.join(ASSETS, 'font'), exist_ok=True)
    img.save(os.path.join(ASSETS, 'font', 'zx.png'), optimize=True)
    with open(os.path.join(ASSETS, 'font', 'zx.fnt'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    for path, regions in ui_atlases().items():
        atlas.write_atlas(os.path.join(ASSETS, path), regions)
    write_particles()
    write_font()


if __name__ == '__main__':
    main()
