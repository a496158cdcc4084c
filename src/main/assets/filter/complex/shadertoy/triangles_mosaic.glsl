precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
	vec2 uv = vTextureCoord;
	vec2 tiles = iResolution.xy / 24.0;
	vec2 cell = floor(uv * tiles);
	vec2 f = fract(uv * tiles);
	vec2 center = f.x > f.y ? vec2(0.67, 0.33) : vec2(0.33, 0.67);
	gl_FragColor = texture2D(sTexture, (cell + center) / tiles);
}
