"""Writes placeholder texture atlases in libGDX's .pack format.

Each region is one solid shape (a filled rectangle or ellipse) in its own colour, with an
optional word drawn on it. Pages are power-of-two sized PNGs, as libGDX 0.9.9 needs without
GL20. Run with Debian's python3 (python3-pil) from the project's root.
"""
import os

from PIL import Image, ImageDraw, ImageFont

FONT = '/usr/share/fonts/truetype/wqy/wqy-microhei.ttc'
MAX_PAGE = 2048


def _pot(n):
    p = 1
    while p < n:
        p *= 2
    return p


def _label_font(size):
    return ImageFont.truetype(FONT, max(8, size))


def draw_region(img, x, y, w, h, color, shape='rect', word=None):
    d = ImageDraw.Draw(img)
    box = (x, y, x + w - 1, y + h - 1)
    if shape == 'ellipse':
        d.ellipse(box, fill=color)
    else:
        d.rectangle(box, fill=color)
    if word:
        size = min(h * 2 // 3, max(8, w * 2 // (len(word) + 1)))
        font = _label_font(size)
        left, top, right, bottom = d.textbbox((0, 0), word, font=font)
        lum = color[0] * 0.3 + color[1] * 0.59 + color[2] * 0.11
        ink = (0, 0, 0, 255) if lum > 140 else (255, 255, 255, 255)
        d.text((x + (w - (right - left)) / 2 - left, y + (h - (bottom - top)) / 2 - top), word, font=font, fill=ink)


def write_atlas(pack_path, regions):
    """regions: list of dicts with name, w, h, color (r, g, b[, a]) and optional shape, word,
    index (default -1). Writes pack_path and its page PNGs next to it."""
    base = os.path.splitext(os.path.basename(pack_path))[0]
    folder = os.path.dirname(pack_path)
    if folder:
        os.makedirs(folder, exist_ok=True)
    pages = []  # [(entries, width_used, height_used)]
    entries, x, y, row_h, used_w = [], 0, 0, 0, 0
    for r in sorted(regions, key=lambda r: -r['h']):
        w, h = r['w'], r['h']
        if x + w > MAX_PAGE:
            x, y, row_h = 0, y + row_h + 1, 0
        if y + h > MAX_PAGE:
            pages.append((entries, used_w, y + row_h))
            entries, x, y, row_h, used_w = [], 0, 0, 0, 0
        entries.append((r, x, y))
        x += w + 1
        row_h = max(row_h, h)
        used_w = max(used_w, x)
    pages.append((entries, used_w, y + row_h))
    out = []
    for i, (page_entries, pw, ph) in enumerate(pages):
        name = base + ('.png' if i == 0 else '%d.png' % (i + 1))
        img = Image.new('RGBA', (_pot(pw), _pot(ph)), (0, 0, 0, 0))
        out.append('\n%s\nformat: RGBA8888\nfilter: Linear,Linear\nrepeat: none\n' % name)
        for r, rx, ry in page_entries:
            color = tuple(r['color']) + ((255,) if len(r['color']) == 3 else ())
            draw_region(img, rx, ry, r['w'], r['h'], color, r.get('shape', 'rect'), r.get('word'))
            out.append('%s\n  rotate: false\n  xy: %d, %d\n  size: %d, %d\n  orig: %d, %d\n  offset: 0, 0\n  index: %d\n'
                       % (r['name'], rx, ry, r['w'], r['h'], r['w'], r['h'], r.get('index', -1)))
        img.save(os.path.join(folder, name), optimize=True)
    with open(pack_path, 'w', encoding='utf-8') as f:
        f.write(''.join(out))
